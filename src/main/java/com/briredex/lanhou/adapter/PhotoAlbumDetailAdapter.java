/*
 * Shows activity videos in a sticky-header grid, grouped by upload day, with a date title over
 * each group. The isChecked flag on each model is the shared selection state. Cells show a check
 * icon and a dimmed cover for checked videos. In selection mode each header shows a check box that
 * reflects whether every video of that day is checked; toggling it checks or clears all of them.
 * The public notifyOnCheck flag lets setChecked calls made during binding pass the listener
 * without rewriting the selection.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PhotoAlbumDetailAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, StickyGridHeadersSimpleAdapter {

    private Context context;

    private List<ActivityVideoModel> videos;

    /**
     * Read on every header bind, so a change appears only after the grid is refreshed.
     */
    public boolean selectionMode;

    /**
     * While false, onCheckedChanged ignores check box changes. getHeaderView clears it around its
     * own setChecked calls and sets it back afterwards.
     */
    public boolean notifyOnCheck = true;

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_video_cover)
            .showImageForEmptyUri(R.mipmap.ic_default_video_cover)
            .showImageOnFail(R.mipmap.ic_default_video_cover)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public PhotoAlbumDetailAdapter(Context context, List<ActivityVideoModel> videos) {
        this.context = context;
        this.videos = videos;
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

        PhotoItemHolder holder;

        if (null == convertView) {
            holder = new PhotoItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_album_detail, parent, false);
            holder.photoView = (ImageView) convertView.findViewById(R.id.item_photo_album_photo_imageView);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.isCheck);
            convertView.setTag(holder);
        } else {
            holder = (PhotoItemHolder) convertView.getTag();
        }

        ActivityVideoModel video = videos.get(position);


        ImageLoader.getInstance().displayImage(video.cover_thumbnail_1, holder.photoView, displayOptions);

        //设置图片是否被选中

        if (video.isChecked) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            // ImageView.setAlpha(int) takes 0 to 255, so 200 draws the cover slightly transparent
            // and 255 restores full opacity. Both branches are needed because cells are recycled.
            holder.photoView.setAlpha(200);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.photoView.setAlpha(255);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {

        ActivityVideoModel video = videos.get(position);

        // Only the yyyy-MM-dd prefix is parsed, because DateFormat.parse(String) may stop before
        // the end of the text. A dateline that carries a time after the date therefore gets the
        // same id as every other upload that day: that day's midnight in the default time zone, in
        // epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;

        try {
            date = format.parse(video.dateline);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        DateHeaderHolder holder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.section_album_view_01, parent, false);
            holder = new DateHeaderHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.section_album_view_title_textView);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (DateHeaderHolder) convertView.getTag();
        }

        ActivityVideoModel video = videos.get(position);
        // The title shows the full dateline string of the item at this position, not only its day
        // part.
        holder.titleView.setText(video.dateline);

        if (selectionMode) {

            //多选
            holder.checkBox.setVisibility(View.VISIBLE);
            convertView.setEnabled(true);

            //获取指定日期
            int section = 0;
            int count = 0;
            long day = getHeaderId(position);
            for (int i = 0; i < videos.size(); i++) {
                if (getHeaderId(i) == day) {
                    section++;
                    if (videos.get(i).isChecked) {
                        count++;
                    }
                }
            }

            //判断指定日期的图片是否全部被选中
            if (section == count) {
                // A recycled header's check box still has this adapter as its listener from an
                // earlier bind, so setChecked would fire onCheckedChanged. Clearing the flag first
                // stops that from rewriting the day's items and calling notifyDataSetChanged
                // again.
                notifyOnCheck = false;
                holder.checkBox.setChecked(true);
                notifyOnCheck = true;
            } else {
                notifyOnCheck = false;
                holder.checkBox.setChecked(false);
                notifyOnCheck = true;
            }
        } else {

            //单选
            holder.checkBox.setVisibility(View.GONE);
            // The check box is hidden here, but its tag and listener are still set below.
            convertView.setEnabled(false);

        }

        // The tag carries the header id (the day) so the listener knows which items to toggle.
        holder.checkBox.setTag(getHeaderId(position));
        // The listener is attached after setChecked, so on a freshly inflated header the first
        // setChecked is not seen by it.
        holder.checkBox.setOnCheckedChangeListener(this);

        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        CheckBox checkBox = (CheckBox) buttonView;

        // The tag was stored as a boxed long, so it unboxes back to the day id.
        long selectedDay = (Long) checkBox.getTag();

        //选中该日期下所有图片
        if (notifyOnCheck) {
            // Gives every video of that day the box's new state, then refreshes, so the cell icons
            // and other headers redraw. The headers' own setChecked calls during that refresh run
            // with notifyOnCheck false.
            for (int i = 0; i < videos.size(); i++) {
                if (getHeaderId(i) == selectedDay) {
                    videos.get(i).isChecked = isChecked;
                }
            }
            notifyDataSetChanged();
        }
    }

    class PhotoItemHolder {
        ImageView photoView;
        ImageView checkIcon;
    }

    class DateHeaderHolder {
        TextView titleView;
        CheckBox checkBox;
    }
}
