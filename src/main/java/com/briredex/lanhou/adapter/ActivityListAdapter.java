/*
 * List adapter that renders ActivityModel rows from the list handed in. Each avatar loads through
 * the shared ImageLoader, with a default avatar for loading, empty and failed images. getView
 * reuses rows through ActivityViewHolder, and the avatar image is also a click target whose tag
 * holds the row position. The adapter's own onClick turns that tag back into an int and reports it
 * to the OnIndexChangedListener, so avatar taps, not row clicks, drive that callback.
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
import com.briredex.lanhou.library.listener.OnIndexChangedListener;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Kept by reference, so getCount and getView read whatever the caller's list holds at the time
     * they run.
     */
    private List<ActivityModel> activities;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Memory and disk caching and EXIF orientation handling apply to every avatar load.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    private OnIndexChangedListener itemClickListener;

    public ActivityListAdapter(Context context, List<ActivityModel> activitySummaries, OnIndexChangedListener itemClickListener) {
        this.context = context;
        this.activities = activitySummaries;
        this.imageLoader = ImageLoader.getInstance();
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        // A null list gives an empty view; getItem and getView assume a list because they are
        // called only for positions below this count.
        return activities != null ? activities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivityViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_activity, parent, false);
            viewHolder = new ActivityViewHolder();
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.item_activity_avatar_imageView);
            viewHolder.stateView = (ImageView) convertView.findViewById(R.id.item_activity_state_imageView);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_activity_name_textView);
            viewHolder.peopleView = (TextView) convertView.findViewById(R.id.item_activity_people_textView);
            viewHolder.datetimeView = (TextView) convertView.findViewById(R.id.item_activity_datetime_textView);
            viewHolder.addressView = (TextView) convertView.findViewById(R.id.item_activity_address_textView);
            viewHolder.creatorView = (TextView) convertView.findViewById(R.id.item_activity_creator_textView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ActivityViewHolder) convertView.getTag();
        }

        ActivityModel activity = activities.get(position);
        imageLoader.displayImage(activity.headimage, viewHolder.avatarView, displayOptions);
        // The listener and tag are set on every bind because a recycled row still carries the
        // position of the item it last showed.
        viewHolder.avatarView.setOnClickListener(this);
        viewHolder.avatarView.setTag(position);
        // Shows ic_maybe_add while num is below maxnun and ic_full_member once it reaches or
        // passes it. For example, 4 of 6 takes the first icon and 6 of 6 the second.
        if (activity.num < activity.maxnun) {
            viewHolder.stateView.setImageResource(R.mipmap.ic_maybe_add);
        } else {
            viewHolder.stateView.setImageResource(R.mipmap.ic_full_member);
        }
        viewHolder.nameView.setText(activity.name);
        // Shown as the count over the capacity, such as 4/6.
        viewHolder.peopleView.setText(activity.num + "/" + activity.maxnun);
        viewHolder.datetimeView.setText(activity.activetime);
        viewHolder.addressView.setText(activity.area);
        viewHolder.creatorView.setText(activity.username);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // The id check limits this to avatar views. With no listener set, taps are ignored.
        if (view.getId() == R.id.item_activity_avatar_imageView && itemClickListener != null) {
            Object tag = view.getTag();
            // getView stored the tag as an Integer, and the string round trip parses it back to
            // the same position.
            itemClickListener.onIndexChanged(Integer.valueOf(String.valueOf(tag)));
        }
    }

    /**
     * Caches the seven child views of item_activity so that recycled rows skip findViewById.
     */
    class ActivityViewHolder {
        ImageView avatarView;
        ImageView stateView;
        TextView nameView;
        TextView peopleView;
        TextView datetimeView;
        TextView addressView;
        TextView creatorView;
    }

}
