/*
 * ScrollView that reports its vertical scroll position to one listener. It reports on every touch
 * event directly, and after the finger lifts it reports through ScrollPollHandler, which keeps
 * polling every 5 ms while the position still changes, so movement after the lift is reported too.
 * lastScrollY is shared with that handler as the last position seen.
 */
package com.briredex.lanhou.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 控制控件可以监听滚动的ScrollView
 */
public class MonitorYScrollView extends ScrollView {
    int lastScrollY;
    Handler scrollHandler = new ScrollPollHandler(this);
    OnScrollListener scrollListener;

    public MonitorYScrollView(Context context) {
        this(context, null);
    }

    public MonitorYScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonitorYScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollListener != null) {
            // Stored so that the first poll after lifting compares against the position at this
            // touch event.
            lastScrollY = getScrollY();
            scrollListener.onScroll(lastScrollY);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                Message message = scrollHandler.obtainMessage();
                scrollHandler.sendMessageDelayed(message, 5);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
