/*
 * Filterable member list grouped under sticky headers: a creator section, then one section per
 * leading letter of each member's pinyin, and '#' for everything else. It extends SearchAdapter.
 * Row binding, header ids and header titles all look positions up in the inherited
 * filteredContainer, not in the list passed to the constructor. getHeaderId and getHeaderView must
 * classify members the same way, or the titles will not match the sections.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.briredex.library.widget.SearchAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.regex.Pattern;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MemberSearchAdapter extends SearchAdapter<MemberModel> implements StickyListHeadersAdapter {

    private Context context;

    private ImageLoader imageLoader;

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public MemberSearchAdapter(Context context, List<MemberModel> list) {
        super(list, context);
        this.context = context;
        this.imageLoader = ImageLoader.getInstance();
        setIgnoreCase(true);
    }

    @Override
    public long getHeaderId(int position) {

        // Uses the same classification as getHeaderView: is_creator first, then the first pinyin
        // character.
        MemberModel user = filteredContainer.get(position);

        // Header ids are 999 for the creator and the char code of a leading Latin letter ('A' is
        // 65, 'a' is 97, so case splits sections). Any other first character, or an empty
        // pinyin, gives '#' (35). 999 is above every ASCII letter code, so the creator never
        // collides with a letter section.
        long headerId = '#';

        if (user.is_creator == 1) {
            headerId = 999;
        } else {
            if (user.pinyin.length() > 0) {
                // subSequence(0, 1).charAt(0) is just the first character. Prefixing "" makes it a
                // one-character string that the pattern can match as a whole.
                String firstLetter = "" + user.pinyin.subSequence(0, 1).charAt(0);
                // The pattern is compiled on each call. matches() needs the whole one-character
                // string to be an ASCII letter, so "Z" passes while "3" does not.
                Pattern pattern = Pattern.compile("[a-zA-Z]");
                if (pattern.matcher(firstLetter).matches()) {
                    headerId = user.pinyin.subSequence(0, 1).charAt(0);
                } else {
                    headerId = '#';
                }
            }
        }

        return headerId;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        MemberSectionHolder sectionHolder;

        if (null == convertView) {
            sectionHolder = new MemberSectionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.section_member_view,parent,false);
            sectionHolder.titleView = (TextView) convertView.findViewById(R.id.section_member_view_title_textView);
            convertView.setTag(sectionHolder);
        } else {
            sectionHolder = (MemberSectionHolder) convertView.getTag();
        }

        MemberModel user = filteredContainer.get(position);

        if (user.is_creator == 1) {
            sectionHolder.titleView.setText(R.string.creator);
        } else {
            // An empty pinyin leaves firstLetter empty. That fails the pattern and gives "#",
            // which matches the default id in getHeaderId.
            String firstLetter = "";
            if (user.pinyin.length() > 0) {
                firstLetter = "" + user.pinyin.subSequence(0, 1).charAt(0);
            }
            Pattern pattern = Pattern.compile("[a-zA-Z]");
            if (pattern.matcher(firstLetter).matches()) {
                // The letter is shown exactly as stored, so a lowercase pinyin gives a lowercase
                // section title.
                sectionHolder.titleView.setText(firstLetter);
            } else {
                sectionHolder.titleView.setText("#");
            }
        }

        return convertView;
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

        // Rows are looked up in the same filtered list as the headers, so positions stay
        // consistent while a search is active.
        MemberModel user = filteredContainer.get(position);

        imageLoader.displayImage(user.headimage, holder.avatarView, displayOptions);
        holder.nameView.setText(user.username);

        return convertView;
    }


    class MemberSectionHolder {
        TextView titleView;
    }

    class MemberItemHolder {
        ImageView avatarView;
        TextView nameView;
    }
}
