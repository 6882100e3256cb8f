/*
 * Renders club models as rows. Each row shows an avatar loaded asynchronously through the shared
 * Universal Image Loader, the name with a verified badge, the sport type, the member count and a
 * short description. Row views are reused through a holder stored in the view tag. The display
 * options put a default club avatar in place while loading, for an empty URI and on failure, and
 * they cache images in memory and on disk.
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
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClubAdapter extends BaseAdapter {

    private Context context;

    private List<ClubModel> clubs;

    private ImageLoader imageLoader;

    /**
     * Built once per adapter and shared by every row.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_club_avatar)
            .showImageForEmptyUri(R.mipmap.ic_default_club_avatar)
            .showImageOnFail(R.mipmap.ic_default_club_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    public ClubAdapter(Context context, List<ClubModel> clubs) {
        this.context = context;
        this.clubs = clubs;
        // getInstance returns the process-wide loader. It must have been initialised with a
        // configuration before displayImage is first called.
        this.imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return clubs != null ? clubs.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return clubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ClubHolder clubHolder;

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_club, parent, false);
            clubHolder = new ClubHolder();
            clubHolder.avatarView = (ImageView) convertView.findViewById(R.id.item_club_avatar_imageView);
            clubHolder.nameView = (TextView) convertView.findViewById(R.id.item_club_name_textView);
            clubHolder.sportTypeView = (TextView) convertView.findViewById(R.id.item_club_sport_type_textView);
            clubHolder.numberView = (TextView) convertView.findViewById(R.id.item_club_number_textView);
            clubHolder.briefView = (TextView) convertView.findViewById(R.id.item_club_brief_textView);
            convertView.setTag(clubHolder);
        } else {
            clubHolder = (ClubHolder) convertView.getTag();
        }

        ClubModel club = clubs.get(position);

        imageLoader.displayImage(club.image, clubHolder.avatarView, displayOptions);
        clubHolder.nameView.setText(club.name);
        // Only an is_auth of exactly 1 puts the badge to the right of the name. Every other value
        // clears all compound drawables. The clearing is needed because a recycled row may still
        // carry the badge from an earlier club.
        if (club.is_auth == 1) {
            clubHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_club_v, 0);
        } else {
            clubHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        clubHolder.sportTypeView.setText(club.tname);
        // The member count is placed directly in front of the localized string, with no separator
        // between them.
        clubHolder.numberView.setText(club.members + context.getString(R.string.people));
        clubHolder.briefView.setText(club.information);

        return convertView;
    }

    class ClubHolder {
        ImageView avatarView;
        TextView nameView;
        TextView sportTypeView;
        TextView numberView;
        TextView briefView;
    }
}
