/*
 * Builds a drop-down list of icon-and-title rows that is itself the content of a focusable
 * PopupWindow. The constructor wires the adapter, the row click handler and the dismiss handler.
 * show() toggles the popup below the anchor, offset so the two right edges line up. A row tap
 * first reports to the listener and then dismisses. Any dismissal, whether from a tap, an outside
 * touch or a second show(), calls the listener's hideMenu when one is set. The text-length and
 * color setters store their value and rebind the rows, and the adapter reads those fields each
 * time it binds a row.
 */
package com.briredex.navbardrawer.control;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Drop-down menu of icon and title rows, shown in a popup under the anchor view and aligned to its
 * right edge. A tap on a row reports it and closes the menu.
 */
public class PulldownMenuView extends ListView {

    /**
     * After a row tap both callbacks run: onMenuItemClick from the row click handler, then
     * hideMenu from the popup's dismiss handler.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(AdapterView<?> parent, View view, int position);

        /**
         * Called whenever the menu closes.
         */
        void hideMenu();
    }

    /**
     * Matched to titles by position; it may be null or shorter than titles, and a 0 entry gives
     * that row no icon.
     */
    private final int[] icons;
    private final String[] titles;
    private final View anchor;
    private final PopupWindow popup;
    /**
     * 0, the initial value, turns truncation off; the adapter reads this on every bind.
     */
    private int maxTextLength;
    /**
     * Default text color, applied to each row on every bind.
     */
    private int textColor = 0xff333333;
    private OnMenuItemClickListener listener;

    /**
     * @param icons      one drawable resource per row, or null for no icons
     * @param titles     the row titles
     * @param width      menu width in pixels
     * @param anchor     the view the menu drops from
     * @param background the menu's background; null gives plain white
     */
    public PulldownMenuView(Context context, int[] icons, String[] titles, int width, View anchor,
                            Drawable background) {
        super(context);
        this.icons = icons;
        this.titles = titles;
        this.anchor = anchor;
        setAdapter(new MenuAdapter());
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is optional; the popup closes on every row tap whether or not one
                // is set.
                if (listener != null) {
                    listener.onMenuItemClick(parent, view, position);
                }
                // popup is assigned further down the constructor, but taps can only come while the
                // popup is shown, and by then the field is set.
                popup.dismiss();
            }
        });
        // The popup has the given width and a height that fits the rows; the true makes it
        // focusable, so it takes input while shown.
        popup = new PopupWindow(this, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(background != null ? background : new ColorDrawable(0xffffffff));
        // A touch outside the popup dismisses it, which also reaches hideMenu through the dismiss
        // handler.
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.hideMenu();
                }
            }
        });
    }

    /**
     * Titles longer than this many characters are cut and end in "…"; 0 keeps them whole.
     */
    public void setMaxTextLength(int maxTextLength) {
        this.maxTextLength = maxTextLength;
        // Rebinds the visible rows so the new limit shows without a new adapter.
        invalidateViews();
    }

    public void setMenuTextColor(int color) {
        this.textColor = color;
        invalidateViews();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the menu, or closes it when it is open.
     */
    public void show() {
        if (popup.isShowing()) {
            popup.dismiss();
        } else {
            // The x offset lines up the right edges. With an anchor 720 px wide and a 300 px menu,
            // the popup starts 420 px right of the anchor's left edge. A menu wider than its
            // anchor gets a negative offset and reaches out to the left.
            popup.showAsDropDown(anchor, anchor.getWidth() - popup.getWidth(), 0);
        }
    }

    private int dip(float dp) {
        // Converts dp to pixels, rounding to nearest: at density 1.5, dip(12) is 12*1.5+0.5 =
        // 18.5, cut to 18.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // A null title array gives an empty menu, so the list asks for no rows.
            return titles == null ? 0 : titles.length;
        }

        @Override
        public Object getItem(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row already holds the icon at child 0 and the text at child 1, as built
            // in the branch below, so the lookups after it work for both new and reused rows.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dip(12), dip(10), dip(12), dip(10));
                ImageView icon = new ImageView(getContext());
                row.addView(icon, new LinearLayout.LayoutParams(dip(20), dip(20)));
                TextView text = new TextView(getContext());
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                text.setSingleLine(true);
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.leftMargin = dip(8);
                row.addView(text, textParams);
            }
            ImageView icon = (ImageView) row.getChildAt(0);
            // Visibility is set on every bind because a recycled row may still show another
            // position's icon. GONE lets the text move into the icon's place, keeping its 8 dp
            // margin.
            if (icons != null && position < icons.length && icons[position] != 0) {
                icon.setImageResource(icons[position]);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            TextView text = (TextView) row.getChildAt(1);
            String title = titles[position];
            // With a limit of 5, "Settings" becomes "Setti…", six characters in all; a title of
            // exactly 5 characters stays as it is.
            if (maxTextLength > 0 && title != null && title.length() > maxTextLength) {
                title = title.substring(0, maxTextLength) + "\u2026";
            }
            text.setText(title);
            // Set again on every bind so a color changed by setMenuTextColor reaches recycled rows
            // too.
            text.setTextColor(textColor);
            return row;
        }
    }
}
