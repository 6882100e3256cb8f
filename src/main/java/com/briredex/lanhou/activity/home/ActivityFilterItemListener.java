package com.briredex.lanhou.activity.home;

import android.view.View;
import android.widget.AdapterView;

import com.briredex.lanhou.adapter.FilterListAdapter;

/**
 * Picks a row of the filter popup: it becomes filterIndex, the popup closes and the list reloads.
 */
class ActivityFilterItemListener implements AdapterView.OnItemClickListener {
	final ActivityFragment fragment;
	final FilterListAdapter adapter;

	ActivityFilterItemListener(ActivityFragment activityFragment, FilterListAdapter filterListAdapter) {
		this.fragment = activityFragment;
		this.adapter = filterListAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.filterIndex = position;
		adapter.setSelectedIndex(position);
		adapter.notifyDataSetChanged();
		fragment.dismissFilterPopup();
		fragment.loadActivitiesDelayed();
	}
}
