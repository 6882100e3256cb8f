/*
 * Each message reads scrollY. If it differs from lastScrollY, the new value is stored and another
 * poll is queued 5 ms later. The listener is called on every poll. For example, after lifting at
 * 100 with reads of 140 and then 140, the listener hears 140 twice and polling stops.
 */
package com.briredex.lanhou.library.widget;

import android.os.Handler;
import android.os.Message;

/**
 * 监听处理器
 */
class ScrollPollHandler extends Handler {
    final MonitorYScrollView scrollView;

    ScrollPollHandler(MonitorYScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void handleMessage(Message msg) {
        int scrollY = scrollView.getScrollY();

        if(scrollView.lastScrollY != scrollY){
            scrollView.lastScrollY = scrollY;
            Message message = scrollView.scrollHandler.obtainMessage();
            scrollView.scrollHandler.sendMessageDelayed(message, 5);
        }
        if( scrollView.scrollListener != null){
            scrollView.scrollListener.onScroll(scrollY);
        }
    }
}
