/*
 * Shows system notices as item_system_remind rows with an icon, title, date-time and content,
 * reusing recycled rows through a ViewHolder kept in the view tag. Icons are loaded asynchronously
 * through the shared ImageLoader instance, fetched on each bind.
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
import com.briredex.lanhou.sdk.model.notice.SystemNoticeModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SystemNoticeAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<SystemNoticeModel> notices;
	
	/**
	 * The system push icon is shown while loading, for an empty URI and on failure; loaded icons
	 * are cached in memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_system_push)
			.showImageForEmptyUri(R.mipmap.ic_system_push)
			.showImageOnFail(R.mipmap.ic_system_push)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.considerExifParams(true)
			.build();
	
	public SystemNoticeAdapter(Context context, List<SystemNoticeModel> notices) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return notices != null ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up only for new rows; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_system_remind, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.item_system_remind_icon_imageView);
			viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_system_remind_title_textView);
			viewHolder.datetimeText = (TextView) convertView.findViewById(R.id.item_system_remind_datetime_textView);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.item_system_remind_content_textView);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		SystemNoticeModel notice = notices.get(position);
		// The icon is set again on every bind, so a recycled row shows this notice's image or the
		// placeholder instead of the previous one.
		ImageLoader.getInstance().displayImage(notice.image, viewHolder.iconImage, displayOptions);
		viewHolder.titleText.setText(notice.title);
		viewHolder.datetimeText.setText(notice.dateline);
		viewHolder.contentText.setText(notice.content);
		return convertView;
	}
	
	class ViewHolder {
		ImageView iconImage;
		TextView titleText, datetimeText, contentText;
	}

}
