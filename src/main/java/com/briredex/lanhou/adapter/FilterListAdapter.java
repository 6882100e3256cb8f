/*
 * List adapter for filter choices. It shows each string in an item_list_filter_toolbar row and
 * puts the ic_right drawable on the row whose position equals selectedIndex. The strings are
 * copied into the adapter's own list at construction, so later edits to the caller's list are not
 * seen. setSelectedIndex moves only the marker, and the caller must refresh the list.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briredex.lanhou.R;

import java.util.ArrayList;
import java.util.List;

public class FilterListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items = new ArrayList<>();
    private int selectedIndex;

    public FilterListAdapter(Context context, List<String> items, int selectedIndex) {
        // addAll copies the caller's strings. A null list throws here, and an empty one gives an
        // empty adapter.
        this.items.addAll(items);
        this.context = context;
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_filter_toolbar, parent, false);
        }

        // The row layout's root must be a TextView, since the view is cast directly.
        TextView itemView = (TextView) convertView;
        itemView.setText(items.get(position));

        if(selectedIndex == position) {
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0);
        } else {
            // The drawable is cleared because a recycled row may still carry the marker from
            // another position.
            itemView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }
}
