/*
 * Shows Address entries as name and address rows of item_select_address and marks at most one row,
 * the one at selectedPosition, with a check icon. Callers change the selection through
 * setSelectedPosition and read it back with getSelectedPosition.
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

import java.util.List;

public class AddressAdapter extends BaseAdapter {

	private Context context;

	private List<Address> addresses;

	/**
	 * -1 means nothing is selected; positions start at 0, so it matches no row.
	 */
	private int selectedPosition = -1;

	/**
	 * Plain value holder; the adapter shows only name and address, and the other fields are
	 * carried for callers.
	 */
	public static class Address {
		public String name;
		public String address;
		public String cityCode;
		public double longitude;
		public double latitude;
	}

	public AddressAdapter(Context context, List<Address> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		// Rows are not redrawn here; the check icons change on the next getView pass, for example
		// after notifyDataSetChanged.
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		return addresses != null ? addresses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_select_address, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.checkIcon = (ImageView) convertView
					.findViewById(R.id.item_select_address_right_imageView);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_select_address_name_textView);
			viewHolder.addressText = (TextView) convertView
					.findViewById(R.id.item_select_address_address_textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		Address address = addresses.get(position);
		viewHolder.nameText.setText(address.name);
		viewHolder.addressText.setText(address.address);
		if (selectedPosition == position) {
			viewHolder.checkIcon.setImageResource(R.mipmap.ic_right);
		} else {
			// Clearing the drawable matters because a recycled row may still show the check of a
			// previously selected position.
			viewHolder.checkIcon.setImageDrawable(null);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView checkIcon;
		TextView nameText, addressText;
	}

}
