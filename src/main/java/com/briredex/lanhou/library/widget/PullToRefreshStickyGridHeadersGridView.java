/*
 * Pull-to-refresh wrapper whose refreshable child is a StickyGridHeadersGridView, pulled
 * vertically. On API 9 and up the child is OverscrollStickyGridView, which also forwards
 * overscroll to OverscrollHelper; below that it is PlainStickyGridView. Both route empty-view
 * handling between the wrapper and the grid through EmptyViewMethodAccessor.
 */
package com.briredex.lanhou.library.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.briredex.lanhou.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

public class PullToRefreshStickyGridHeadersGridView extends PullToRefreshAdapterViewBase {

    public PullToRefreshStickyGridHeadersGridView(Context context) {
        super(context);
    }

    public PullToRefreshStickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshStickyGridHeadersGridView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshStickyGridHeadersGridView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected View createRefreshableView(Context context, AttributeSet attrs) {
        StickyGridHeadersGridView gridView = createStickyGridView(context, attrs);
        return gridView;
    }

    /**
     * Either branch gives the grid the resource id R.id.gridview, so the inner grid of every
     * instance carries the same id.
     */
    protected final StickyGridHeadersGridView createStickyGridView(Context context, AttributeSet attrs) {

        StickyGridHeadersGridView stickyGridView;

        // GINGERBREAD is API 9, matching the @TargetApi(9) on the subclass that overrides
        // overScrollBy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            stickyGridView = new PullToRefreshStickyGridHeadersGridView.OverscrollStickyGridView(context, attrs);
        } else {
            stickyGridView = new PullToRefreshStickyGridHeadersGridView.PlainStickyGridView(context, attrs);
        }
        stickyGridView.setId(R.id.gridview);
        return stickyGridView;
    }

    /**
     * Declared as an inner class so its methods can reach the enclosing wrapper through
     * PullToRefreshStickyGridHeadersGridView.this.
     */
    class PlainStickyGridView extends StickyGridHeadersGridView implements EmptyViewMethodAccessor {
        public PlainStickyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * Calls made on the grid go to the wrapper, so the wrapper decides where the empty view
         * lives.
         */
        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshStickyGridHeadersGridView.this.setEmptyView(emptyView);
        }

        /**
         * Direct route to the grid's own AdapterView.setEmptyView, bypassing the redirect above.
         * Without it, the wrapper could not set the grid's empty view without looping back to
         * itself.
         */
        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    final class OverscrollStickyGridView extends PlainStickyGridView {

        public OverscrollStickyGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            // The grid's own overscroll runs first and its result is returned unchanged. The
            // helper is then given both axes, passed as deltaX, scrollX, deltaY, scrollY.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverscrollHelper.overScrollBy(PullToRefreshStickyGridHeadersGridView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }

    }

}
