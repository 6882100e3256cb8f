/*
 * Shows four kinds of nearby results, users, clubs, activities and venues, as one list with a
 * sticky header per kind. Every position indexes a single concatenation of the four lists of
 * NearbySearchModel, in that order. getHeaderId, getHeaderView and getView each work out the kind,
 * and the offset within its list, from the running sizes. setModel only replaces the reference, so
 * nothing here asks the list to redraw.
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
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.nearby.NearbySearchModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NearbySearchAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	/**
	 * Null gives an empty list. Once a model is set, all four of its lists must be non-null,
	 * because every method reads their sizes.
	 */
	private NearbySearchModel nearbyModel;
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * The three option sets differ only in their placeholder: club image, venue image or person
	 * avatar. Each is used while loading, for an empty URL and on failure.
	 */
	private DisplayImageOptions clubOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_club_avatar)
			.showImageForEmptyUri(R.mipmap.ic_default_club_avatar)
			.showImageOnFail(R.mipmap.ic_default_club_avatar).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	private DisplayImageOptions venueOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_venue)
			.showImageForEmptyUri(R.mipmap.ic_default_venue)
			.showImageOnFail(R.mipmap.ic_default_venue).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_avatar)
			.showImageForEmptyUri(R.mipmap.ic_default_avatar)
			.showImageOnFail(R.mipmap.ic_default_avatar).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	public NearbySearchAdapter(Context context, NearbySearchModel nearbyModel) {
		this.context = context;
		this.nearbyModel = nearbyModel;
		imageLoader = ImageLoader.getInstance();
	}

	public void setModel(NearbySearchModel nearbyModel) {
		this.nearbyModel = nearbyModel;
	}

	@Override
	public int getCount() {
		// The count is the sum of the four list sizes, e.g. 2 users, 3 clubs, 1 activity and 4
		// venues give 10 rows.
		return nearbyModel != null ? nearbyModel.users.size()
				+ nearbyModel.clubs.size() + nearbyModel.actives.size()
				+ nearbyModel.venues.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// No row object is exposed; getView reads the model's lists directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public long getHeaderId(int position) {
		// Ids 0 to 3 follow the list order. With the sizes above, positions 0 and 1 give 0,
		// positions 2 to 4 give 1, position 5 gives 2 and positions 6 to 9 give 3. Anything past
		// the activities falls to 3.
		if (position < nearbyModel.users.size())
			return 0;
		else if (position >= nearbyModel.users.size()
				&& position < nearbyModel.clubs.size() + nearbyModel.users.size())
			return 1;
		else if (position >= nearbyModel.users.size() + nearbyModel.clubs.size()
				&& position < nearbyModel.users.size() + nearbyModel.clubs.size()
						+ nearbyModel.actives.size())
			return 2;
		else
			return 3;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.section_nearby, parent, false);
			holder = new HeaderHolder();
			holder.titleText = (TextView) convertView
					.findViewById(R.id.section_header_title_textView);
			holder.moreText = (TextView) convertView
					.findViewById(R.id.section_header_more_textView);
			// The more label is hidden once, when the header is inflated, and is never shown here.
			holder.moreText.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (HeaderHolder) convertView.getTag();
		}

		// These are the same boundaries as getHeaderId, so each header's title matches its id.
		if (position < nearbyModel.users.size()) {
			holder.titleText.setText(R.string.user);
		} else if (position >= nearbyModel.users.size()
				&& position < nearbyModel.clubs.size() + nearbyModel.users.size()) {
			holder.titleText.setText(R.string.club);
		} else if (position >= nearbyModel.clubs.size()
				+ nearbyModel.users.size()
				&& position < nearbyModel.users.size() + nearbyModel.clubs.size()
						+ nearbyModel.actives.size()) {
			holder.titleText.setText(R.string.activity);
		} else {
			holder.titleText.setText(R.string.venues);
		}

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new layout and ignores convertView. With BaseAdapter's default
		// single view type, a recycled view could come from another section's layout, and fresh
		// inflation avoids binding into it. The holders are local and never stored as tags.
		if (position < nearbyModel.users.size()) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_user, parent, false);
			UserHolder holder = new UserHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.item_user_avatar_imageView);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_user_name_textView);
			UserBasicInfoModel model = nearbyModel.users.get(position);
			imageLoader.displayImage(model.headimage, holder.avatar, avatarOptions);
			holder.nameText.setText(model.username);
		} else if (position >= nearbyModel.users.size()
				&& position < nearbyModel.clubs.size() + nearbyModel.users.size()) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_club, parent, false);
			ClubHolder holder = new ClubHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.item_club_avatar_imageView);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_club_name_textView);
			holder.sportTypeText = (TextView) convertView
					.findViewById(R.id.item_club_sport_type_textView);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.item_club_number_textView);
			holder.briefText = (TextView) convertView
					.findViewById(R.id.item_club_brief_textView);
			// The club index drops the users before it, e.g. position 4 with 2 users reads
			// clubs[2].
			ClubModel model = nearbyModel.clubs.get(position
					- nearbyModel.users.size());
			imageLoader.displayImage(model.image, holder.avatar, clubOptions);
			holder.nameText.setText(model.name);
			// When is_auth is 1 the name gets the ic_club_v drawable on its right; otherwise all
			// compound drawables are cleared.
			if (model.is_auth == 1) {
				holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.mipmap.ic_club_v, 0);
			} else {
				holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						0);
			}
			holder.sportTypeText.setText(model.tname);
			// The member count is followed by the localized people string, with no space between
			// them.
			holder.numberText.setText(model.members
					+ context.getString(R.string.people));
			holder.briefText.setText(model.information);
		} else if (position >= nearbyModel.clubs.size()
				+ nearbyModel.users.size()
				&& position < nearbyModel.users.size() + nearbyModel.clubs.size()
						+ nearbyModel.actives.size()) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_activity, parent, false);
			ActivityHolder holder = new ActivityHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.item_activity_avatar_imageView);
			holder.stateIcon = (ImageView) convertView
					.findViewById(R.id.item_activity_state_imageView);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_activity_name_textView);
			holder.peopleText = (TextView) convertView
					.findViewById(R.id.item_activity_people_textView);
			holder.datetimeText = (TextView) convertView
					.findViewById(R.id.item_activity_datetime_textView);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.item_activity_address_textView);
			holder.creatorText = (TextView) convertView
					.findViewById(R.id.item_activity_creator_textView);
			// The offset skips users and clubs, e.g. position 5 with 2 users and 3 clubs reads
			// actives[0].
			ActivityModel model = nearbyModel.actives.get(position
					- nearbyModel.users.size() - nearbyModel.clubs.size());
			imageLoader.displayImage(model.headimage, holder.avatar, avatarOptions);
			// One icon shows while num is below maxnun and the other once num reaches or passes
			// it. The text below shows both values as num/maxnun, e.g. 3/8.
			if (model.num < model.maxnun) {
				holder.stateIcon.setImageResource(R.mipmap.ic_maybe_add);
			} else {
				holder.stateIcon.setImageResource(R.mipmap.ic_full_member);
			}
			holder.nameText.setText(model.name);
			holder.peopleText.setText(model.num + "/" + model.maxnun);
			holder.datetimeText.setText(model.activetime);
			holder.addressText.setText(model.area);
			holder.creatorText.setText(model.username);
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_venue, parent, false);
			VenueHolder holder = new VenueHolder();
			holder.image = (ImageView) convertView
					.findViewById(R.id.item_venues_head_imageView);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.item_venues_name_textView);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.item_venues_address_textView);
			// The offset skips the three earlier lists, e.g. position 7 reads venues[1] with the
			// sizes above.
			VenueModel model = nearbyModel.venues.get(position
					- nearbyModel.users.size() - nearbyModel.clubs.size()
					- nearbyModel.actives.size());
			imageLoader.displayImage(model.image, holder.image, venueOptions);
			holder.nameText.setText(model.name);
			holder.addressText.setText(model.area);
		}
		return convertView;
	}

	class HeaderHolder {
		TextView titleText;
		TextView moreText;
	}

	class UserHolder {
		ImageView avatar;
		TextView nameText;
	}

	class ClubHolder {
		ImageView avatar;
		TextView nameText;
		TextView sportTypeText;
		TextView numberText;
		TextView briefText;
	}

	class ActivityHolder {
		ImageView avatar;
		ImageView stateIcon;
		TextView nameText;
		TextView peopleText;
		TextView datetimeText;
		TextView addressText;
		TextView creatorText;
	}

	class VenueHolder {
		ImageView image;
		TextView nameText;
		TextView addressText;
	}
}
