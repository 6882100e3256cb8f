/*
 * Shows a grid, four columns by default, in a PopupWindow dropped down from an anchor view. The
 * GridView is built lazily on show from the selector, adapter and listeners held at that moment.
 * Dismiss throws it away, so each show after a dismiss builds a fresh grid. Width, height and
 * anchor are also read only when show runs, while the background and dismiss listener go straight
 * to the PopupWindow and persist across dismissals.
 */
package com.briredex.lanhou.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * 以网格形式显示在锚点视图下方的弹出窗口。
 */
public class GridPopupWindow {
    /**
     * These sizes are handed to the PopupWindow on every show, so changing them affects only the
     * next show.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.NO_GRAVITY;

    private int xOffset;
    private int yOffset;
    /**
     * Fixed at 4 here, since no setter in this class changes it.
     */
    private int numColumns = 4;

    private boolean hasYOffset;

    private Drawable selector;
    private ListAdapter adapter;
    private Context context;
    /**
     * Null until the first show and again after each dismiss.
     */
    private GridView gridView;

    private PopupWindow popupWindow;
    private AdapterView.OnItemClickListener itemClickListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;

    private View anchorView;

    public GridPopupWindow(final Context context) {
        this(context, (AttributeSet) null, 0, 0);
    }

    public GridPopupWindow(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    public GridPopupWindow(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GridPopupWindow(final Context context, final AttributeSet attrs, final int defStyleAttr,
                           final int defStyleRes) {
        this.context = context;
        if (yOffset != 0) {
            hasYOffset = true;
        }
        this.popupWindow = new PopupWindow(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Does nothing if a grid already exists. A selector, click listener or selection listener
     * changed after a show therefore reaches the grid only after the next dismiss. setAdapter is
     * the one setter that also updates a live grid.
     */
    private void createGridView() {
        if (gridView == null) {
            gridView = new GridView(this.context);
            if (this.selector != null) {
                gridView.setSelector(this.selector);
            }

            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(this.itemClickListener);
            gridView.setFocusable(true);
            gridView.setFocusableInTouchMode(true);
            // The no-op default is set first and then replaced, since a GridView holds a single
            // selection listener.
            gridView.setOnItemSelectedListener(new GridItemSelectedListener(this));
            if (itemSelectedListener != null) {
                gridView.setOnItemSelectedListener(this.itemSelectedListener);
            }
            gridView.setNumColumns(numColumns);

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(params);

            // 12dp converted to pixels for the current density, e.g. 24 px at density 2.0. It is
            // used for the top and bottom padding and the gap between rows, and the int casts drop
            // any fraction.
            final float paddings = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    this.context.getResources().getDisplayMetrics());

            gridView.setPadding(0, (int) paddings, 0, (int) paddings);
            gridView.setVerticalSpacing((int) paddings);
            this.popupWindow.setContentView(gridView);
        }
    }

    public View getAnchorView() {
        return this.anchorView;
    }

    public void setHeight(final int height) {
        this.height = height;
    }

    public void setBackgroundDrawable(final Drawable drawable) {
        this.popupWindow.setBackgroundDrawable(drawable);
    }

    public void setAnchorView(final View anchorView) {
        this.anchorView = anchorView;
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setAdapter(final ListAdapter adapter) {
        this.adapter = adapter;

        if (gridView != null) {
            gridView.setAdapter(this.adapter);
        }
    }

    public void setOnDismissListener(final PopupWindow.OnDismissListener onDismissListener) {
        this.popupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * The anchor must be set before this call, because showAsDropDown positions the popup under it
     * using the x and y offsets.
     */
    public void show() {
        createGridView();

        this.popupWindow.setTouchable(true);
        this.popupWindow.setOutsideTouchable(true);
        this.popupWindow.setFocusable(true);
        this.popupWindow.setWidth(this.width);
        this.popupWindow.setHeight(this.height);

        this.popupWindow.showAsDropDown(getAnchorView(), this.xOffset, this.yOffset);
        gridView.setSelection(-1);
    }

    public void setWidth(final int width) {
        this.width = width;
    }

    public void setSelector(final Drawable selector) {
        this.selector = selector;
    }

    /**
     * Clearing the content view and the grid reference makes the next show rebuild the grid.
     */
    public void dismiss() {
        this.popupWindow.dismiss();
        this.popupWindow.setContentView(null);
        gridView = null;
    }
}
