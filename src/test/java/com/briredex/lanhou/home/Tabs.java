package com.briredex.lanhou.home;

import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import java.util.ArrayList;
import java.util.List;

/** Test helpers for the home tabs: list rows. */
final class Tabs {

    /** The items of a list's adapter, without header and footer rows. */
    @SuppressWarnings("unchecked")
    static <T> List<T> items(AbsListView list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        List<T> l = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            l.add((T) adapter.getItem(i));
        }
        return l;
    }
}
