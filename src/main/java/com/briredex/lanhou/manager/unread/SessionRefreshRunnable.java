/*
 * Runs on the session handler's thread at each poll tick. It creates the shared
 * CheckNewNoticeRequest once, with the session as callback, then refreshes its userId on every run
 * so it follows the current login, and executes it. The result reaches SessionManager.onResult.
 */
package com.briredex.lanhou.manager.unread;

import com.briredex.lanhou.sdk.api.notice.CheckNewNoticeRequest;

/**
 * 系统通知检测
 */
class SessionRefreshRunnable implements Runnable {
    final SessionTimerListener timerListener;

    SessionRefreshRunnable(SessionTimerListener listener) {
        this.timerListener = listener;
    }

    @Override
    public void run() {
        if (timerListener.session.imSyncRequest == null) {
            timerListener.session.imSyncRequest = new CheckNewNoticeRequest();
            timerListener.session.imSyncRequest.callback = timerListener.session;
        }
        timerListener.session.imSyncRequest.userId = timerListener.session.getUserId();
        timerListener.session.imSyncRequest.execute();
    }
}
