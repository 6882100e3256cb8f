/*
 * Lists clubs as item_user_club rows with a club avatar, the name with an optional badge, sport
 * type, member count, brief text and a section header. Rows are recycled through a ViewHolder in
 * the view tag, and the headers split the list into created and joined groups by checking each
 * row's predecessor.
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

public class UserClubAdapter extends BaseAdapter {

	private Context context;
	
	private List<ClubModel> clubs;
	
	private ImageLoader imageLoader;
	/**
	 * Club avatars show the default club image while loading, for an empty URI and on failure, and
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_club_avatar)
			.showImageForEmptyUri(R.mipmap.ic_default_club_avatar)
			.showImageOnFail(R.mipmap.ic_default_club_avatar)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
	
	public UserClubAdapter(Context context, List<ClubModel> clubs) {
		this.context = context;
		this.clubs = clubs;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_user_club, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.item_user_club_avatar_imageView);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_user_club_name_textView);
			viewHolder.sportTypeText = (TextView) convertView.findViewById(R.id.item_user_club_sport_type_textView);
			viewHolder.numberText = (TextView) convertView.findViewById(R.id.item_user_club_number_textView);
			viewHolder.briefText = (TextView) convertView.findViewById(R.id.item_user_club_brief_textView);
			viewHolder.sectionText = (TextView) convertView.findViewById(R.id.item_user_club_section_textView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		ClubModel club = clubs.get(position);
		imageLoader.displayImage(club.image, viewHolder.avatarImage, displayOptions);
		viewHolder.nameText.setText(club.name);
		// An is_auth of 1 puts the badge to the right of the name; any other value clears all
		// compound drawables so a recycled row loses an earlier badge.
		if (club.is_auth == 1) {
			viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_club_v, 0);
		}
		else {
			viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		viewHolder.sportTypeText.setText(club.tname);
		// Count and label are joined directly: members 12 becomes "12" followed by the people
		// string.
		viewHolder.numberText.setText(club.members + context.getString(R.string.people));
		viewHolder.briefText.setText(club.information);
		// Section header shown where the created and the joined groups begin
		if (club.is_creator == 1) {
			// A created club gets the header only at position 0, so created clubs are expected
			// first in the list.
			ClubModel tmpClub = position != 0 ? clubs.get(position - 1) : null;
			if (tmpClub == null) {
				viewHolder.sectionText.setVisibility(View.VISIBLE);
				viewHolder.sectionText.setText(R.string.club_created);
			}
			else {
				viewHolder.sectionText.setVisibility(View.GONE);
			}
		}
		else {
			// A joined club gets its header at position 0 or right after a created club: created,
			// joined, joined shows headers on rows 0 and 1.
			ClubModel tmpClub = position != 0 ? clubs.get(position - 1) : null;
			if (tmpClub == null || tmpClub.is_creator == 1) {
				viewHolder.sectionText.setVisibility(View.VISIBLE);
				viewHolder.sectionText.setText(R.string.club_added);
			}
			else {
				viewHolder.sectionText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	class ViewHolder {
		ImageView avatarImage;
		TextView nameText, sportTypeText, numberText, briefText, sectionText;
	}
	
}
