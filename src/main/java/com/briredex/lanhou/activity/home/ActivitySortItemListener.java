package com.briredex.lanhou.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.briredex.lanhou.adapter.FilterGridAdapter;

/**
 * Picks a sport type of the sort popup: its key becomes sortKey, the popup closes and the list
 * reloads.
 */
class ActivitySortItemListener implements AdapterView.OnItemClickListener {
	final ActivityFragment fragment;
	final FilterGridAdapter adapter;

	ActivitySortItemListener(ActivityFragment activityFragment, FilterGridAdapter filterGridAdapter) {
		this.fragment = activityFragment;
		this.adapter = filterGridAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid shows the sport types in key order, so position maps to keyAt(position).
		fragment.sortKey = fragment.sportTypes.keyAt(position);
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
		fragment.dismissSortPopup();
		fragment.loadActivitiesDelayed();
	}
}
