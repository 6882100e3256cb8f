/*
 * Adapts a list of map search suggestions to a list view, with one row per suggestion showing its
 * key text. The list passed in is kept by reference, so the owner can change it and call
 * notifyDataSetChanged to refresh the rows.
 */
package com.briredex.lanhou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.briredex.lanhou.R;

import java.util.List;

public class AddressSuggestionAdapter extends BaseAdapter {

    private Context context;

    private List<SuggestionResult.SuggestionInfo> suggestions;

    public AddressSuggestionAdapter(Context context, List<SuggestionResult.SuggestionInfo> suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return suggestions != null ? suggestions.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell suggestions apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_suggestion, parent, false);
        }

        // The root of the inflated row layout must itself be a TextView, because the whole row
        // view is cast to one.
        TextView nameView = (TextView) convertView;

        SuggestionResult.SuggestionInfo info = suggestions.get(position);

        nameView.setText(info.key);

        return convertView;
    }
}
