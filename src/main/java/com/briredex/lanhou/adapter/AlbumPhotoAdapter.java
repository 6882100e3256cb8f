/*
 * Feeds a sticky-header photo grid from a list of ActivityPhotoModel, drawing each cell as a
 * thumbnail and using each photo's album_id as its header id, so neighbouring photos of one album
 * share a header. A header shows the album name and upload time of the photo at its position. When
 * an AlbumManageListener was given, the header also shows a manage label tagged with that
 * album_id. Taps on the label come back through onClick, which reads the id from the tag and hands
 * it to the listener.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class AlbumPhotoAdapter extends BaseAdapter implements View.OnClickListener,StickyGridHeadersSimpleAdapter {

	private List<ActivityPhotoModel> photos;
	private Context context;
	/**
	 * The default image is shown while loading, for an empty URI and on failure, and thumbnails
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_image)
			.showImageForEmptyUri(R.mipmap.ic_default_image)
			.showImageOnFail(R.mipmap.ic_default_image).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();
	private AlbumManageListener manageListener;

	public AlbumPhotoAdapter(Context context, List<ActivityPhotoModel> photos,AlbumManageListener manageListener) {
		this.context = context;
		this.photos = photos;
		this.manageListener = manageListener;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return photos != null ? photos.size() : 0;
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
	public long getHeaderId(int position) {
		// The header id is the album id itself, so photos with the same album_id fall under one
		// header.
		return photos.get(position).album_id;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		AlbumHeaderHolder headerHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.section_album_view, parent, false);
			headerHolder = new AlbumHeaderHolder();
			headerHolder.titleText = (TextView) convertView
					.findViewById(R.id.section_album_view_title_textView);
			headerHolder.datelineText = (TextView) convertView
					.findViewById(R.id.section_album_view_dateline_textView);
			headerHolder.manageText = (TextView) convertView.findViewById(R.id.section_album_view_management_textView);
			convertView.setTag(headerHolder);
		} else {
			headerHolder = (AlbumHeaderHolder) convertView.getTag();
		}
		final ActivityPhotoModel model = photos.get(position);
		headerHolder.titleText.setText(model.album_name);
		// The text is the localized upload_at string, a space, then dateline exactly as stored,
		// with no reformatting.
		headerHolder.datelineText.setText(context.getString(R.string.upload_at) + " " +model.dateline);
		if(manageListener != null){
			headerHolder.manageText.setVisibility(View.VISIBLE);
			headerHolder.manageText.setOnClickListener(this);
			// The album id is stored on the label as a Long tag, because this adapter is the one
			// click listener for every header.
			headerHolder.manageText.setTag(Long.valueOf(model.album_id));
		}
		return convertView;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View photoView = convertView;
		if (photoView == null) {
			photoView = LayoutInflater.from(context).inflate(R.layout.item_photo_album,parent,false);
		}
		// The root of item_photo_album is cast straight to ImageView, so that layout must be a
		// bare ImageView.
		ImageView photo = (ImageView) photoView;
		ActivityPhotoModel model = (ActivityPhotoModel) photos.get(position);
		ImageLoader.getInstance().displayImage(model.image_thumbnail_1, photo,options);
		return photoView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.section_album_view_management_textView:
			if(manageListener != null){
				// The tag is turned back into a long by way of its text, e.g. tag 42 becomes "42"
				// and then 42.
				manageListener.onManageClick(Long.valueOf(String.valueOf(v.getTag())));
			}
			break;
		}
	}
	
	class AlbumHeaderHolder {
		TextView titleText;
		TextView datelineText;
		TextView manageText;
	}

	public interface AlbumManageListener {
		void onManageClick(long albumId);
	}

}
