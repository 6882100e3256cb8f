/*
 * Presents sport types as item_select_sports_type rows and keeps a multi-selection as a list of
 * row positions. Callers change the selection with add, remove and clear, then query it; getView
 * shows the mark image and the selected text state for positions in that list, and
 * getSelectedItems maps the positions back to models.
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
import com.briredex.lanhou.sdk.model.common.SportTypeModel;

import java.util.ArrayList;
import java.util.List;

public class SportTypeAdapter extends BaseAdapter {

	private Context context;

	private List<SportTypeModel> sportTypes;
	/**
	 * Holds positions in the order they were added, without duplicates because addSelection checks
	 * first.
	 */
	private List<Integer> selectedIndexes;

	public SportTypeAdapter(Context context, List<SportTypeModel> sportTypes) {
		this.context = context;
		this.sportTypes = sportTypes;
		this.selectedIndexes = new ArrayList<Integer>();
	}

	public void clearSelection() {
		selectedIndexes.clear();
	}

	public void addSelection(Integer index) {
		if (!selectedIndexes.contains(index)) {
			selectedIndexes.add(index);
		}
	}

	public int getSelectedCount() {
		return selectedIndexes.size();
	}

	public void removeSelection(Integer index) {
		if (selectedIndexes.contains(index)) {
			// With an Integer argument List.remove(Object) is chosen, so the matching value is
			// removed rather than the element at that index: from [4, 1], removeSelection(1)
			// leaves [4].
			selectedIndexes.remove(index);
		}
	}

	public List<SportTypeModel> getSelectedItems() {
		List<SportTypeModel> models = new ArrayList<SportTypeModel>();
		for (Integer index : selectedIndexes) {
			// Models come back in the order their positions were selected: selections [4, 1] give
			// item 4, then item 1.
			models.add(sportTypes.get(index));
		}
		return models;
	}

	public boolean isSelected(Integer index) {
		return selectedIndexes.contains(index);
	}

	@Override
	public int getCount() {
		return sportTypes != null ? sportTypes.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return sportTypes.get(position);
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
					R.layout.item_select_sports_type, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.markImage = (ImageView) convertView
					.findViewById(R.id.item_select_sports_type_mark_imageView);
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.item_select_sports_type_name_textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		SportTypeModel sportType = sportTypes.get(position);
		viewHolder.nameText.setText(sportType.name);
		// Both branches reset the mark and the selected state so a recycled row does not keep an
		// earlier selection.
		if (selectedIndexes.contains(position)) {
			viewHolder.markImage.setVisibility(View.VISIBLE);
			viewHolder.nameText.setSelected(true);
		} else {
			viewHolder.markImage.setVisibility(View.GONE);
			viewHolder.nameText.setSelected(false);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView markImage;
		TextView nameText;
	}

}
