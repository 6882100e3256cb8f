/*
 * Grid adapter that shows the string values of a SparseArray in ascending key order, one
 * item_grid_filter_toolbar cell per entry, and marks one cell as selected. Positions are indexes
 * into the array, not its keys, so selectedIndex is compared with the position. Callers change it
 * with setSelectedIndex and must refresh the grid themselves.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briredex.lanhou.R;

public class FilterGridAdapter extends BaseAdapter {
    private Context context;
    private SparseArray<String> items;
    private int selectedIndex;

    public FilterGridAdapter(Context context, SparseArray<String> items, int selectedIndex) {
        this.items = items;
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Looks up by index, which matches the positions getView uses.
        return items.valueAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_filter_toolbar, parent, false);
        }

        TextView itemView = (TextView) convertView.findViewById(android.R.id.text1);
        // keyAt followed by get yields the value at this index. Cells follow key order, so keys 3
        // and 1 put key 1's text first.
        itemView.setText(items.get(items.keyAt(position)));
        // Both branches set the state because a recycled cell may still be marked selected.
        if(selectedIndex == position) {
            itemView.setSelected(true);
        } else {
            itemView.setSelected(false);
        }

        return convertView;
    }
}
