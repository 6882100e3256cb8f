/*
 * Lists join requests as item_request_join rows with avatar, applicant name, application date,
 * verification message and refuse and pass buttons. The adapter is the click listener for the
 * avatar and both buttons; each of those views carries its row position in its tag, and onClick
 * routes a click by view id to the matching OnRequestJoinListener callback with that position.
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
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RequestJoinAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Callbacks receive the row position, so callers look the request up in the same list they
	 * passed in.
	 */
	public static interface OnRequestJoinListener {
		
		public void onRefuse(int index);
		
		public void onPass(int index);
		
		public void onAvatarClick(int index);
		
	}

	private Context context;
	
	private List<RequestJoinModel> requestJoins;
	
	private ImageLoader imageLoader;
	/**
	 * Missing, loading or failed avatars show the default avatar; loaded images are cached in
	 * memory and on disk.
	 */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_avatar)
			.showImageForEmptyUri(R.mipmap.ic_default_avatar)
			.showImageOnFail(R.mipmap.ic_default_avatar)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.build();
	
	private OnRequestJoinListener listener;
	
	public RequestJoinAdapter(Context context, List<RequestJoinModel> requestJoins, OnRequestJoinListener listener) {
		this.context = context;
		this.requestJoins = requestJoins;
		this.imageLoader = ImageLoader.getInstance();
		this.listener = listener;
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return requestJoins != null ? requestJoins.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return requestJoins.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_request_join, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.avatarImage = (ImageView) convertView.findViewById(R.id.item_request_join_avatar_imageView);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_request_join_name_textView);
			viewHolder.dateText = (TextView) convertView.findViewById(R.id.item_request_join_date_textView);
			viewHolder.verifyText = (TextView) convertView.findViewById(R.id.item_request_join_verify_textView);
			viewHolder.refuseButton = (TextView) convertView.findViewById(R.id.item_request_join_refuse_button);
			viewHolder.passButton = (TextView) convertView.findViewById(R.id.item_request_join_pass_button);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		RequestJoinModel requestJoin = requestJoins.get(position);
		
		imageLoader.displayImage(requestJoin.headimage, viewHolder.avatarImage, displayOptions);
		// Listeners and position tags are set again on every bind because recycled views keep the
		// tags of the row they last showed.
		viewHolder.avatarImage.setOnClickListener(this);
		viewHolder.avatarImage.setTag(position);
		viewHolder.nameText.setText(requestJoin.username);
		// Label and value are joined by a full-width colon: the date-of-application label, the
		// colon, then dateline.
		viewHolder.dateText.setText(context.getString(R.string.date_of_application) + "：" + requestJoin.dateline);
		viewHolder.verifyText.setText(context.getString(R.string.verify_information) + "：" + requestJoin.message);
		viewHolder.refuseButton.setOnClickListener(this);
		viewHolder.refuseButton.setTag(position);
		viewHolder.passButton.setOnClickListener(this);
		viewHolder.passButton.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Only the three registered view ids are handled, and a null listener makes every click a
		// no-op.
		if (v.getId() == R.id.item_request_join_refuse_button) {
			if (listener != null) {
				// The tag is the Integer position set in getView, parsed back through its string
				// form.
				listener.onRefuse(Integer.valueOf(String.valueOf(v.getTag())));
			}
		}
		else if (v.getId() == R.id.item_request_join_pass_button) {
			if (listener != null) {
				listener.onPass(Integer.valueOf(String.valueOf(v.getTag())));
			}
		}
		else if (v.getId() == R.id.item_request_join_avatar_imageView) {
			if (listener != null) {
				listener.onAvatarClick(Integer.valueOf(String.valueOf(v.getTag())));
			}
		}
	}

	class ViewHolder {
		ImageView avatarImage;
		TextView nameText, dateText, verifyText, refuseButton, passButton;
	}
	
}
