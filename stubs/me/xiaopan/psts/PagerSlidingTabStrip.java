// Stand-in for PagerSlidingTabStrip (me.xiaopan.psts): a horizontal scrolling strip of tabs that the factory adds, reporting tab clicks.
package me.xiaopan.psts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    public interface TabViewFactory {
        /** Adds the tab views to the container; called once when the factory is set. */
        void addTabs(ViewGroup tabsContainer, int currentItemIndex);
    }

    public interface OnClickTabListener {
        void onClickTab(View tab, int index);
    }

    private final LinearLayout tabsLayout;
    private OnClickTabListener onClickTabListener;
    private int currentIndex;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setTabViewFactory(TabViewFactory factory) {
        tabsLayout.removeAllViews();
        if (factory == null) {
            return;
        }
        factory.addTabs(tabsLayout, currentIndex);
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            final int index = i;
            tabsLayout.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View tab) {
                    currentIndex = index;
                    scrollToTab(tab);
                    if (onClickTabListener != null) {
                        onClickTabListener.onClickTab(tab, index);
                    }
                }
            });
        }
    }

    /** No ViewPager is ever bound to this strip, so the tabs always work on their own and only report clicks. */
    public void setDisableViewPager(boolean disableViewPager) {
    }

    public void setOnClickTabListener(OnClickTabListener listener) {
        onClickTabListener = listener;
    }

    public View getTab(int index) {
        return tabsLayout.getChildAt(index);
    }

    // Scrolls so that the tab is fully in view.
    private void scrollToTab(View tab) {
        int left = tab.getLeft();
        int right = tab.getRight();
        if (left < getScrollX()) {
            smoothScrollTo(left, 0);
        } else if (right > getScrollX() + getWidth()) {
            smoothScrollTo(right - getWidth(), 0);
        }
    }
}
