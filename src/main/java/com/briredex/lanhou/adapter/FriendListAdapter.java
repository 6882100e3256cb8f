/*
 * Lists friends under sticky letter headers, taking rows from the filtered list kept by
 * SearchAdapter. getHeaderId and getHeaderView both look at the first character of a friend's
 * pinyin. An ASCII letter becomes its own header, and anything else falls under "#". getView shows
 * the avatar and nickname and wires the avatar to report the friend's uid through
 * OnHeaderClickListener.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.friend.FriendModel;
import com.briredex.library.widget.SearchAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class FriendListAdapter extends SearchAdapter<FriendModel> implements StickyListHeadersAdapter {

    private Context context;
    private ImageLoader imageLoader;

    /**
     * The default avatar is shown while loading and for an empty or failed image, and images are
     * cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public FriendListAdapter(Context context, List<FriendModel> container) {
        super(container, context);
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        setIgnoreCase(true);
    }

    @Override
    public long getHeaderId(int i) {
        // The id is the character code itself, so "li" gives 108 and "Li" gives 76. Upper and
        // lower case letters therefore form separate groups, and only consecutive rows with the
        // same id share one header.
        FriendModel friend = filteredContainer.get(i);
        long c;
        if (friend.pinyin.length() > 0) {
            char c1 = friend.pinyin.subSequence(0, 1).charAt(0);
            String res = "" + c1;
            Pattern p = Pattern.compile("[a-zA-Z]");
            boolean resB = p.matcher(res).matches();
            if (resB) {
                c = friend.pinyin.subSequence(0, 1).charAt(0);
            } else {
                c = 35;
            }
        } else {
            // Empty pinyin also gets id 35, matching its "#" header text.
            c = 35;
        }
        return c;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {

        FriendHeaderHolder holder;
        if (view == null) {
            holder = new FriendHeaderHolder();
            view = LayoutInflater.from(context).inflate(R.layout.section_member_view, viewGroup, false);
            holder.titleView = (TextView) view.findViewById(R.id.section_member_view_title_textView);
            view.setTag(holder);
        } else {
            holder = (FriendHeaderHolder) view.getTag();
        }

        // Must stay in step with getHeaderId so a row's header text matches its group. For
        // example, "wang" gives header "w" and id 119.
        FriendModel friend = filteredContainer.get(i);
        String res = "";
        if (friend.pinyin.length() > 0) {
            char c1 = friend.pinyin.subSequence(0, 1).charAt(0);
            res = "" + c1;
        }

        // An empty res fails the match, so an empty pinyin also shows "#".
        Pattern p = Pattern.compile("[a-zA-Z]");
        boolean resB = p.matcher(res).matches();

        if (resB) {
            holder.titleView.setText(res);
        } else {
            holder.titleView.setText("#");
        }

        return view;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        FriendItemHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_user, viewGroup, false);
            holder = new FriendItemHolder();
            holder.avatarView = (ImageView) view.findViewById(R.id.item_user_avatar_imageView);
            holder.nameView = (TextView) view.findViewById(R.id.item_user_name_textView);
            view.setTag(holder);
        } else {
            holder = (FriendItemHolder) view.getTag();
        }

        // Positions index the filtered list, not the container passed to the constructor.
        FriendModel friend = filteredContainer.get(position);

        imageLoader.displayImage(friend.headimage, holder.avatarView, imageOptions);
        holder.nameView.setText(friend.nickname);

        // Re-bound on each call because a recycled row may now show a different friend.
        bindClickListener(holder, friend.uid);

        return view;
    }

    private void bindClickListener(FriendItemHolder holder, long uid) {
        holder.avatarView.setOnClickListener(new FriendHeaderClickListener(this, uid));
    }

    /**
     * Null until set, and FriendHeaderClickListener then ignores avatar taps.
     */
    OnHeaderClickListener listener;

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the uid of the friend whose avatar was tapped.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(long id);
    }

    class FriendItemHolder {
        ImageView avatarView;
        TextView nameView;
    }

    class FriendHeaderHolder {
        TextView titleView;
    }
}
