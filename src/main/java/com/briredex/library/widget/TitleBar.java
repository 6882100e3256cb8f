/*
 * Builds its three children in the constructor: a back glyph pinned left, a horizontal row of
 * actions pinned right, and a title spanning the full width beneath them. The title goes in at
 * child index 0, so it is drawn first, and the back view and actions, later in child order, lie on
 * top and receive the taps that land on them. Equal side padding on the title keeps its text
 * centred on the whole bar. Actions are plain objects that build their own views; addAction routes
 * each view's click to performAction and appends it to the row, and removeAllActions empties the
 * row.
 */
package com.briredex.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen title bar: a back control on the left, the title in the centre and action buttons on
 * the right. The child views are built in code.
 */
public class TitleBar extends RelativeLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_COLOR = 0xff0073e5;

    private TextView leftView;
    private TextView titleView;
    private LinearLayout actionsLayout;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in the layout XML is kept; only without one does the default colour
        // apply.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "background") == null) {
            setBackgroundColor(DEFAULT_COLOR);
        }
        // At least 48 dp tall, matching the back view and action buttons, so the bar keeps its
        // height with an empty title.
        setMinimumHeight(dip(48));

        leftView = new TextView(context);
        // A single left-pointing angle quotation mark serves as the back arrow.
        leftView.setText("\u2039");
        leftView.setTextColor(Color.WHITE);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        leftView.setGravity(Gravity.CENTER);
        // The 16 dp side padding widens the back glyph's touch area well beyond the glyph itself.
        leftView.setPadding(dip(16), 0, dip(16), 0);
        leftView.setMinimumHeight(dip(48));
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        // The actions share one row pinned to the right edge, so buttons added later push earlier
        // ones leftward.
        actionsLayout = new LinearLayout(context);
        actionsLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionsLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams actionsParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        actionsParams.addRule(ALIGN_PARENT_RIGHT);
        actionsParams.addRule(CENTER_VERTICAL);
        addView(actionsLayout, actionsParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        // The 64 dp on both sides keeps the centred title clear of the back view and actions, and
        // a title that is too long ends in an ellipsis.
        titleView.setPadding(dip(64), 0, dip(64), 0);
        LayoutParams titleParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        // Index 0 puts the title beneath the back view and actions, so it does not swallow their
        // taps.
        addView(titleView, 0, titleParams);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /**
     * GONE rather than INVISIBLE; the title keeps its place because its layout rules do not refer
     * to the back view.
     */
    public void setLeftVisible(boolean visible) {
        leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Adds the action's button at the right end; a tap calls its performAction.
     */
    public void addAction(final Action action) {
        // A new view is made on each call, so adding the same Action twice gives two buttons.
        View view = action.createView(getContext());
        // Same minimum height as the bar, so each button is a full-height touch target.
        view.setMinimumHeight(dip(48));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        // Appended at the end, so actions read left to right in the order they were added, ending
        // at the bar's right edge.
        actionsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void removeAllActions() {
        actionsLayout.removeAllViews();
    }

    /**
     * Rounds dp to the nearest pixel, e.g. 5 dp at density 1.5 gives 7.5 + 0.5 = 8 px.
     */
    private int dip(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A title-bar button.
     */
    public abstract static class Action {
        /**
         * Receives the button view that was tapped.
         */
        public abstract void performAction(View view);

        /**
         * Called once for each addAction; the returned view's click listener is then replaced by
         * TitleBar.
         */
        protected abstract View createView(Context context);
    }

    /**
     * An action shown as text.
     */
    public abstract static class TextAction extends Action {
        private final String text;

        public TextAction(String text) {
            this.text = text;
        }

        @Override
        protected View createView(Context context) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setGravity(Gravity.CENTER);
            // The same dp rounding as TitleBar.dip, written out because this static class has no
            // view of its own: 12 dp on each side.
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
            view.setPadding(padding, 0, padding, 0);
            return view;
        }
    }

    /**
     * An action shown as an icon.
     */
    public abstract static class ImageAction extends Action {
        /**
         * A drawable resource id.
         */
        private final int drawable;

        public ImageAction(int drawable) {
            this.drawable = drawable;
        }

        @Override
        protected View createView(Context context) {
            ImageView view = new ImageView(context);
            view.setImageResource(drawable);
            // CENTER_INSIDE shrinks an icon larger than the button to fit and never enlarges a
            // smaller one.
            view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density + 0.5f);
            view.setPadding(padding, 0, padding, 0);
            return view;
        }
    }
}
