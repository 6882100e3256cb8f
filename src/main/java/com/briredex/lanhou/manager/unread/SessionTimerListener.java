/*
 * On each timer tick, once the user is logged out, it stops and discards the session's timer. It
 * then posts a notice check onto the session handler's thread, and it does so even on the tick
 * that stops the timer.
 */
package com.briredex.lanhou.manager.unread;

import com.briredex.library.helper.EasyTimer;

class SessionTimerListener implements EasyTimer.OnTaskRunListener {
    final SessionManager session;

    SessionTimerListener(SessionManager session) {
        this.session = session;
    }

    @Override
    public void onTaskRun(long time, String tag) {
        if (!session.isLoggedIn() && session.pollTimer!=null ) {
            session.pollTimer.stop();
            session.pollTimer=null;
        }
        session.handler.post(new SessionRefreshRunnable(this));
    }
}
