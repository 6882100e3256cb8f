/*
 * Binds a list of ActivityModel entries to item_user_activity rows for a list widget, reusing
 * recycled rows through a ViewHolder kept in the view tag. Each row shows an avatar loaded
 * asynchronously by the shared ImageLoader, a capacity icon, text fields and an optional section
 * header. The adapter is the avatar's click listener and passes the tapped row position to the
 * OnIndexChangedListener given at construction.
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

public class ActivityAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	
	private List<ActivityModel> activities;

	private ImageLoader imageLoader;
	/**
	 * Loading, an empty URI and a failed load all show the default avatar; loaded images are
	 * cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_avatar)
			.showImageForEmptyUri(R.mipmap.ic_default_avatar)
			.showImageOnFail(R.mipmap.ic_default_avatar).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();
	
	private OnIndexChangedListener listener;

	public ActivityAdapter(Context context, List<ActivityModel> activities,
			OnIndexChangedListener listener) {
		this.context = context;
		this.activities = activities;
		this.imageLoader = ImageLoader.getInstance();
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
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
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_user_activity, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.avatarImage = (ImageView) convertView
					.findViewById(R.id.item_user_activity_avatar_imageView);
			viewHolder.stateImage = (ImageView) convertView
					.findViewById(R.id.item_user_activity_state_imageView);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_user_activity_name_textView);
			viewHolder.peopleText = (TextView) convertView
					.findViewById(R.id.item_user_activity_people_textView);
			viewHolder.datetimeText = (TextView) convertView
					.findViewById(R.id.item_user_activity_datetime_textView);
			viewHolder.addressText = (TextView) convertView
					.findViewById(R.id.item_user_activity_address_textView);
			viewHolder.creatorText = (TextView) convertView
					.findViewById(R.id.item_user_activity_creator_textView);
			viewHolder.sectionText = (TextView) convertView
					.findViewById(R.id.item_user_activity_section_textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ActivityModel activity = activities.get(position);
		imageLoader.displayImage(activity.headimage, viewHolder.avatarImage, displayOptions);
		// The position tag is set again on every bind because a recycled avatar still carries the
		// position of the row it last showed; onClick reads it back.
		viewHolder.avatarImage.setOnClickListener(this);
		viewHolder.avatarImage.setTag(position);
		// Rows with free places get the add icon and full rows the full-member icon: num 3 with
		// maxnun 5 shows "3/5" and the add icon, while 5 of 5 shows the full icon.
		if (activity.num < activity.maxnun) {
			viewHolder.stateImage
					.setImageResource(R.mipmap.ic_maybe_add);
		} else {
			viewHolder.stateImage
					.setImageResource(R.mipmap.ic_full_member);
		}
		viewHolder.nameText.setText(activity.name);
		viewHolder.peopleText.setText(activity.num + "/" + activity.maxnun);
		viewHolder.datetimeText.setText(activity.activetime);
		viewHolder.addressText.setText(activity.area);
		viewHolder.creatorText.setText(activity.username);
		// Section header shown where the created and the joined groups begin
		if (activity.is_creator == 1) {
			// A created activity gets the header only at position 0, so created entries are
			// expected ahead of joined ones in the list.
			ActivityModel tmpActivity = position != 0 ? activities.get(position - 1) : null;
			if (tmpActivity == null) {
				viewHolder.sectionText.setVisibility(View.VISIBLE);
				viewHolder.sectionText.setText(R.string.activity_created);
			}
			else {
				// Visibility is set in every branch because a recycled row may still show an
				// earlier header.
				viewHolder.sectionText.setVisibility(View.GONE);
			}
		}
		else {
			// A joined activity gets its header at position 0 or right after a created one:
			// created, created, joined shows headers on rows 0 and 2.
			ActivityModel tmpActivity = position != 0 ? activities.get(position - 1) : null;
			if (tmpActivity == null || tmpActivity.is_creator == 1) {
				viewHolder.sectionText.setVisibility(View.VISIBLE);
				viewHolder.sectionText.setText(R.string.activity_added);
			}
			else {
				viewHolder.sectionText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.item_user_activity_avatar_imageView) {
			if (listener != null) {
				// The tag is the Integer position set in getView, parsed back through its string
				// form.
				listener.onIndexChanged(Integer.valueOf(String.valueOf(v.getTag())));
			}
		}
	}

	class ViewHolder {
		ImageView avatarImage, stateImage;
		TextView nameText, peopleText, datetimeText, addressText, creatorText, sectionText;
	}

}
