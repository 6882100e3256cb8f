/*
 * Lists members under sticky headers, split into sections by the value of is_creator. Members with
 * the same value share a header, titled as creator for 1 and as participator otherwise. Tapping an
 * avatar reports the row position through OnIndexChangedListener. Sticky headers group only
 * neighbouring rows with equal ids, so the list must already be ordered with equal is_creator
 * values together; otherwise a section title repeats.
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
import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MemberAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

    private List<MemberModel> members;

    private Context context;

    private ImageLoader imageLoader;

    /**
     * May be null. Avatar clicks are then ignored in onClick.
     */
    private OnIndexChangedListener clickListener;

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public MemberAdapter(Context context, List<MemberModel> members, OnIndexChangedListener clickListener) {
        this.members = members;
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return members != null ? members.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemberItemHolder holder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user, parent, false);
            holder = new MemberItemHolder();
            holder.avatarView = (ImageView) convertView.findViewById(R.id.item_user_avatar_imageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_user_name_textView);
            convertView.setTag(holder);
        } else {
            holder = (MemberItemHolder) convertView.getTag();
        }

        MemberModel member = members.get(position);

        imageLoader.displayImage(member.headimage, holder.avatarView, displayOptions);
        // The listener and the tag are set on every bind, because the avatar may come from a
        // recycled row at another position.
        holder.avatarView.setOnClickListener(this);
        holder.avatarView.setTag(position);
        holder.nameView.setText(member.username);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // is_creator serves directly as the header id. Each distinct value forms its own section,
        // but getHeaderView titles every value other than 1 as participator.
        return members.get(position).is_creator;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        MemberHeaderHolder holder;

        // Header views are recycled the same way as rows, with their holder kept in the tag.
        if (null == convertView) {
            holder = new MemberHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.section_activity_member_view, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.section_activity_member_view_textView);
            convertView.setTag(holder);
        } else {
            holder = (MemberHeaderHolder) convertView.getTag();
        }

        MemberModel member = members.get(position);

        if (member.is_creator == 1) {
            holder.titleView.setText(R.string.source_creator);
        } else {
            holder.titleView.setText(R.string.participator);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.item_user_avatar_imageView) {

            if (null != clickListener) {
                // The position was stored as an int, so the String.valueOf and Integer.valueOf
                // round trip gives it back unchanged: for example, 5 becomes "5" and then 5.
                int position = Integer.valueOf(String.valueOf(v.getTag()));
                clickListener.onIndexChanged(position);
            }
        }
    }

    class MemberItemHolder {
        ImageView avatarView;
        TextView nameView;
    }

    class MemberHeaderHolder {
        TextView titleView;
    }
}
