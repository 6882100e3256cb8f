/*
 * Fills a grid of picked local photos followed by one add tile, capped at limit cells. Each
 * position below the photo count shows that photo's original file with a delete button tagged with
 * its position. The position just past the photos shows the add layout. Delete taps come back to
 * onClick, which reads the position from the tag and passes it to PhotoRemoveListener.onDelete;
 * nothing here changes the list itself.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.briredex.lanhou.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.photoselector.model.PhotoModel;

import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private List<PhotoModel> photos;
	private int limit;
	private PhotoRemoveListener removeListener;
	/**
	 * RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, halving the memory of decoded
	 * photos. EXACTLY scales each decode down to the target size.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true).cacheOnDisk(true)
	.considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
	.build();
	
	public PhotoSelectAdapter(Context context,List<PhotoModel> photos,int limit,PhotoRemoveListener removeListener){
		this.context = context;
		this.photos = photos;
		this.limit = limit;
		this.removeListener = removeListener;
	}
	
	@Override
	public int getCount() {
		// There is one cell more than the photos, for the add tile, but never more than limit.
		// With limit 9, 3 photos give 4 cells and 9 photos give 9, which leaves no add tile; a
		// null list gives min(limit, 1).
		return Math.min(limit, photos != null ? photos.size() + 1 : 1);
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectedPhotoHolder holder = null;
		// A fresh row is always inflated; recycled views are never reused
		if(true){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_create_photo_album, parent,false);
			holder = new SelectedPhotoHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_create_photo_album_photo_imageView);
			holder.deleteButton = (ImageButton) convertView.findViewById(R.id.item_create_photo_album_photo_delete_imageButton);
			holder.addLayout = convertView.findViewById(R.id.item_create_photo_album_add_layout);
			convertView.setTag(holder);
		}else{
			holder = (SelectedPhotoHolder) convertView.getTag();
		}
		// Any position at or past the photo count, and every position when photos is null, is the
		// add tile.
		if (photos == null || photos.size() <= position) {
			holder.addLayout.setVisibility(View.VISIBLE);
			holder.image.setVisibility(View.GONE);
			holder.image.setTag(null);
		} else {
			PhotoModel model = (PhotoModel) photos.get(position);
			ImageLoader.getInstance().displayImage("file://"+model.getOriginalPath(), holder.image,options);
			holder.deleteButton.setOnClickListener(this);
			holder.deleteButton.setVisibility(View.VISIBLE);
			// The position is boxed as the tag so the shared click handler knows which photo to
			// remove.
			holder.deleteButton.setTag(Integer.valueOf(position));
			holder.image.setVisibility(View.VISIBLE);
			holder.addLayout.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.item_create_photo_album_photo_delete_imageButton:
			if(v.getTag() != null && removeListener != null){
				// The tag is parsed back to an int through its text, e.g. tag 2 becomes "2" and
				// then 2.
				int position = Integer.valueOf(String.valueOf(v.getTag()));
				removeListener.onDelete(position);
			}
			break;
		}
	}
	
	class SelectedPhotoHolder{
		ImageView image;
		ImageButton deleteButton;//处理删除操作
		View addLayout;//处理添加操作
	}

	public interface PhotoRemoveListener{
		void onDelete(int position);
	}
}
