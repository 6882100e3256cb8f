/*
 * Backs a grid for picking videos into a new album. There is one cell per chosen video, showing
 * its system thumbnail and a delete button, plus a trailing add cell while there is room. getCount
 * caps the number of cells at maxCount, so the add cell disappears once the list reaches maxCount.
 * A delete click carries the cell position in the button's tag and passes it to DeleteListener;
 * the adapter itself never changes the list.
 */
package com.briredex.lanhou.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.library.video.VideoInfo;

import java.util.List;

public class CreateVideoAlbumAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;

    private List<VideoInfo> items;

    private DeleteListener deleteListener;

    /**
     * Upper bound on the number of cells, with the add cell counted.
     */
    private int maxCount;

    public CreateVideoAlbumAdapter(Context context, List<VideoInfo> items, int maxCount, DeleteListener deleteListener) {
        this.context = context;
        this.items = items;
        this.deleteListener = deleteListener;
        this.maxCount = maxCount;
    }

    @Override
    public int getCount() {
        int count = null != items ? items.size() : 0;
        // With maxCount 3 and 1 video, min(3, 2) = 2 cells: the video and the add cell. With 3
        // videos, min(3, 4) = 3, so only the videos show. A null list gives a single add cell when
        // maxCount is at least 1.
        return Math.min(maxCount,count+1);
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VideoItemHolder holder = null;

        // a new item view is always inflated; recycled views are not reused
        if (true) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_create_video_album,parent,false);
            holder = new VideoItemHolder();
            holder.thumbView = (ImageView) convertView.findViewById(R.id.item_create_video_album_video_imageView);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.item_create_video_album_video_delete_imageButton);
            holder.addLayout = convertView.findViewById(R.id.item_create_video_album_add_layout);
            convertView.setTag(holder);
        } else {
            holder = (VideoItemHolder) convertView.getTag();
        }

        // Positions below the list size are video cells. The position equal to the list size is
        // the add cell, and it exists only while under maxCount. A null list makes every cell an
        // add cell.
        if (null != items && items.size() > position) {

            //已选视频项
            VideoInfo video = items.get(position);

            // video.title holds the MediaStore video row id (the pickers store _ID there). The
            // system mini thumbnail is fetched synchronously on each bind.
            long videoId = Long.valueOf(video.title);
            ContentResolver cr = context.getContentResolver();
            Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(cr,videoId,MediaStore.Video.Thumbnails.MINI_KIND,null);
            holder.thumbView.setImageBitmap(thumb);

            holder.deleteButton.setOnClickListener(this);
            holder.deleteButton.setVisibility(View.VISIBLE);
            // onClick reads this position back to tell the listener which video to remove.
            holder.deleteButton.setTag(position);

            holder.thumbView.setVisibility(View.VISIBLE);
            holder.addLayout.setVisibility(View.GONE);
        } else {
            //添加项

            holder.addLayout.setVisibility(View.VISIBLE);
            holder.thumbView.setVisibility(View.GONE);
            holder.thumbView.setTag(null);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.item_create_video_album_video_delete_imageButton) {

            // Only cells bound to a video set a tag on their delete button, so a button without a
            // tag is ignored. A missing listener is ignored the same way.
            if (v.getTag() != null && null != deleteListener) {
                int index = Integer.valueOf(String.valueOf(v.getTag()));
                deleteListener.onDeleteClick(index);
            }
        }
    }

    public interface DeleteListener {
        void onDeleteClick(int position);
    }

    class VideoItemHolder {
        ImageView thumbView;
        ImageButton deleteButton;
        View addLayout;
    }


}
