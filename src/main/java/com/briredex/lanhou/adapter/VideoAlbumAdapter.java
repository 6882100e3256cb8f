/*
 * Shows videos in a sticky-header grid grouped by album. The header id is album_id, so
 * neighbouring videos of one album share a single header showing the album name, the upload date
 * and, optionally, a manage link. Cells are plain ImageViews showing each video's cover thumbnail
 * through the shared ImageLoader. A manage click carries the album id in the link's tag and hands
 * it to AlbumManageListener.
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
import com.briredex.lanhou.sdk.model.activity.ActivityVideoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

public class VideoAlbumAdapter extends BaseAdapter implements View.OnClickListener, StickyGridHeadersSimpleAdapter {

    private Context context;

    private List<ActivityVideoModel> videos;

    /**
     * May be null. The manage link then keeps its layout visibility and is not wired to anything.
     */
    private AlbumManageListener manageListener;

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_video_cover)
            .showImageForEmptyUri(R.mipmap.ic_default_video_cover)
            .showImageOnFail(R.mipmap.ic_default_video_cover)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public VideoAlbumAdapter(Context context, List<ActivityVideoModel> videos, AlbumManageListener manageListener) {
        this.context = context;
        this.videos = videos;
        this.manageListener = manageListener;
    }

    @Override
    public int getCount() {
        return videos != null ? videos.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_album, parent, false);
        }

        // The root of the inflated cell layout must be an ImageView, because the whole cell is
        // cast to one.
        ImageView photoView = (ImageView) convertView;

        ActivityVideoModel video = videos.get(position);

        // ImageLoader.getInstance needs the loader to have been initialised before the first call
        // to displayImage.
        ImageLoader.getInstance().displayImage(video.cover_thumbnail_1, photoView, displayOptions);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The grid starts a new header whenever this id changes between neighbouring items, so
        // videos of one album must be adjacent in the list.
        return videos.get(position).album_id;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        AlbumHeaderHolder holder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.section_album_view, parent, false);
            holder = new AlbumHeaderHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.section_album_view_title_textView);
            holder.dateView = (TextView) convertView.findViewById(R.id.section_album_view_dateline_textView);
            holder.manageView = (TextView) convertView.findViewById(R.id.section_album_view_management_textView);
            convertView.setTag(holder);
        } else {
            holder = (AlbumHeaderHolder) convertView.getTag();
        }

        ActivityVideoModel video = videos.get(position);

        holder.titleView.setText(video.album_name);
        // Joins the localized prefix, a single space and the raw dateline into one string.
        holder.dateView.setText(context.getString(R.string.upload_at) + " " + video.dateline);

        if (null != manageListener) {
            holder.manageView.setVisibility(View.VISIBLE);
            holder.manageView.setOnClickListener(this);
            // The tag holds the album id rather than the position, so a click names the album
            // directly.
            holder.manageView.setTag(video.album_id);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.section_album_view_management_textView) {

            if (null != manageListener) {
                // The tag holds a boxed number. String.valueOf followed by Long.valueOf parses it
                // back: for example, 42 becomes "42" and then 42L.
                long albumId = Long.valueOf(String.valueOf(v.getTag()));
                manageListener.onManageClick(albumId);
            }
        }
    }

    class AlbumHeaderHolder {
        TextView titleView;
        TextView dateView;
        TextView manageView;
    }

    public interface AlbumManageListener {
        void onManageClick(long albumId);
    }

}
