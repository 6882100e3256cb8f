/*
 * Feeds the grid a wrapping adapter whose positions run in order: header rows, then item cells
 * padded out to whole rows, then footer rows, each row being columns cells long. A header or
 * footer sits in its row's first cell, and Filler views fill the other cells. Padding cells after
 * the last item get Fillers as tall as the first view of the last item row. Every row size depends
 * on the column count, so onMeasure updates columns after the grid measures itself and then
 * refreshes the wrapper. Adding a header or footer also refreshes it, and clicks are shifted back
 * by the header cells before they reach the listener.
 */
package com.briredex.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above the items and footer rows below them. Each header
 * or footer takes one whole row: it sits in the row's first cell, drawn across the grid, and
 * the other cells of the row hold invisible fillers of the same height. Item clicks report the
 * position in the given adapter; clicks on headers and footers are not reported.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    /**
     * Each entry is a FullWidthLayout wrapping the caller's view, not the view itself.
     */
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Null until setAdapter receives a non-null adapter, and replaced on each later call.
     */
    private HeaderFooterAdapter wrapper;
    /**
     * Starts at 1 so the cell arithmetic works before the first measure; it is only ever set to a
     * positive count, which keeps the divisions and modulo tests from dividing by zero.
     */
    private int columns = 1;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * After setAdapter, the refresh makes the new header row appear; before it, the wrapper reads
     * the list when it is created.
     */
    public void addHeaderView(View view) {
        headers.add(new FullWidthLayout(getContext(), view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(new FullWidthLayout(getContext(), view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering stops the previous adapter's changes from refreshing a wrapper the grid no
        // longer shows.
        if (wrapper != null) {
            wrapper.release();
        }
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example with 3 columns and 1 header: position 5 gives data position 2, and
                // header cells 0 to 2 give negatives, which are dropped like the filler and footer
                // cells past the items.
                int dataPosition = position - headers.size() * columns;
                if (wrapper != null && dataPosition >= 0 && dataPosition < wrapper.adapter.getCount()) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is only known once the grid has been measured.
        int count = getNumColumns();
        // Non-positive counts are ignored; a new count shifts every position, so the wrapper is
        // refreshed to recount its cells.
        if (count > 0 && count != columns) {
            columns = count;
            if (wrapper != null) {
                wrapper.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds a header or footer view and spans the grid's full inner width.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context, View content) {
            super(context);
            addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            GridViewWithHeaderAndFooter grid = GridViewWithHeaderAndFooter.this;
            // Headers are measured at the grid's width minus its padding instead of one column's
            // width, e.g. 1080 px with 16 px padding on each side gives 1048 px.
            int width = grid.getMeasuredWidth() - grid.getPaddingLeft() - grid.getPaddingRight();
            // Before the grid has a measured width, the spec the grid offered is kept.
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Moves the view so its left edge sits on the grid's left padding, whatever offset its
            // first-column cell was given.
            int shift = GridViewWithHeaderAndFooter.this.getPaddingLeft() - getLeft();
            if (shift != 0) {
                offsetLeftAndRight(shift);
            }
        }
    }

    /**
     * Invisible cell that takes the height of a reference view, so the grid's row ends where the
     * header, footer or last row of items ends.
     */
    private class Filler extends View {
        private final View reference;

        /**
         * @param reference the row's header or footer; null for a cell after the last item
         */
        Filler(Context context, View reference) {
            super(context);
            this.reference = reference;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Fillers in header or footer rows copy that view's height; padding cells after the
            // items copy the first view of the last item row, as recorded by getView, or stay 0
            // high without one.
            View ref = reference != null ? reference : (wrapper != null ? wrapper.lastRowFirst : null);
            int height = ref == null ? 0 : ref.getMeasuredHeight();
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class HeaderFooterAdapter extends BaseAdapter {
        final ListAdapter adapter;
        /**
         * Forwards the wrapped adapter's changes so the grid reads the counts and views again.
         */
        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };
        /**
         * The view of the first item in the last row of items.
         */
        View lastRowFirst;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Registered here and removed by release, which setAdapter calls before it replaces
            // the wrapper.
            adapter.registerDataSetObserver(observer);
        }

        void release() {
            adapter.unregisterDataSetObserver(observer);
        }

        private int headerCells() {
            return headers.size() * columns;
        }

        /**
         * Item cells, rounded up to whole rows.
         */
        private int itemCells() {
            // Example: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells, two of them fillers; 0
            // items give 0.
            return (adapter.getCount() + columns - 1) / columns * columns;
        }

        private int dataPosition(int position) {
            int dataPosition = position - headerCells();
            // -1 marks header, footer and filler cells, which every method that defers to the
            // wrapped adapter treats as no item.
            return dataPosition >= 0 && dataPosition < adapter.getCount() ? dataPosition : -1;
        }

        @Override
        public int getCount() {
            // Example: 2 headers, 7 items and 1 footer in 3 columns give 6 + 9 + 3 = 18 cells.
            return headerCells() + itemCells() + footers.size() * columns;
        }

        @Override
        public Object getItem(int position) {
            int dataPosition = dataPosition(position);
            return dataPosition < 0 ? null : adapter.getItem(dataPosition);
        }

        @Override
        public long getItemId(int position) {
            int dataPosition = dataPosition(position);
            return dataPosition < 0 ? -1 : adapter.getItemId(dataPosition);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each position, so headers, footers and
            // fillers stay unselectable.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int dataPosition = dataPosition(position);
            return dataPosition >= 0 && adapter.isEnabled(dataPosition);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            // Header cells and item cells are whole multiples of columns, so in header and footer
            // rows position % columns is the cell's column, and column 0 holds the real header or
            // footer.
            int dataPosition = dataPosition(position);
            if (dataPosition >= 0) {
                return adapter.getItemViewType(dataPosition);
            }
            // Headers and footers are kept by the grid, fillers are made anew each time.
            return position % columns == 0
                    ? AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            // Example with 3 columns: position 4 is in header row 1 at column 1, so it gets a
            // Filler sized to that header.
            if (position < headerCells) {
                View header = headers.get(position / columns);
                return position % columns == 0 ? header : new Filler(getContext(), header);
            }
            int itemPosition = position - headerCells;
            int itemCells = itemCells();
            if (itemPosition < itemCells) {
                if (itemPosition >= adapter.getCount()) {
                    return new Filler(getContext(), null);
                }
                View view = adapter.getView(itemPosition, convertView, parent);
                // itemCells - columns is the first cell of the last item row, e.g. 9 - 3 = 6 for 7
                // items in 3 columns; its view is recorded for the padding Fillers.
                if (itemPosition == itemCells - columns) {
                    lastRowFirst = view;
                }
                return view;
            }
            // The remaining positions are footer rows, counted from 0 after the last item cell.
            int footerPosition = itemPosition - itemCells;
            View footer = footers.get(footerPosition / columns);
            return footerPosition % columns == 0 ? footer : new Filler(getContext(), footer);
        }
    }
}
