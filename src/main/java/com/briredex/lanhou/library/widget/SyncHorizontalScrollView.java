/*
 * HorizontalScrollView that copies each of its scroll changes onto one target view with scrollTo,
 * so the target sits at the same absolute x and y offsets.
 */
package com.briredex.lanhou.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View scrollTarget;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollTarget != null) {
            // View.scrollTo reports a change only when the position actually moves, so two views
            // targeting each other stop after one hop.
            scrollTarget.scrollTo(l, t);
        }
    }


    public void setScrollView(View scrollView) {
        this.scrollTarget = scrollView;
    }
}
