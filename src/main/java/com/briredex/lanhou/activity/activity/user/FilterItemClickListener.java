/*
 * Applies a choice from the filter popup: marks the tapped row in the adapter, closes the popup,
 * stores the index as the query section and reloads the list.
 */
package com.briredex.lanhou.activity.activity.user;

import android.view.View;
import android.widget.AdapterView;

import com.briredex.lanhou.adapter.FilterListAdapter;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final UserActivityActivity activity;
    private final FilterListAdapter adapter;

    FilterItemClickListener(UserActivityActivity activity, FilterListAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

        adapter.setSelectedIndex(pos);
        adapter.notifyDataSetChanged();
        // Dismissing also runs PopupDismissListener, which clears filterPopup and turns the button
        // arrow back down.
        activity.filterPopup.dismiss();
        // The stored index seeds the adapter that the next showFilterPopup call builds, and
        // initApi also reads it.
        activity.selectedIndex = pos;
        activity.api.section = activity.selectedIndex;
        activity.loadActivities();
    }
}
