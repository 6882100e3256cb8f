/*
 * Handles a dialog button press by sending an exit request for the shown activity, using the
 * current session's user id and token. It then shows a clear-masked progress overlay. The detail
 * activity is set as the request's listener, so it receives the outcome. The button index is
 * ignored.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.content.DialogInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.ExitActivityRequest;

class ActivityDetailDeleteDialogListener implements DialogInterface.OnClickListener {
    final ActivityDetailActivity activity;

    ActivityDetailDeleteDialogListener(ActivityDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface ignored, int which) {
        ExitActivityRequest request = new ExitActivityRequest();
        request.listener = activity;
        request.activeId = activity.activityId;
        request.userId = SessionManager.getInstance(activity.getApplicationContext()).getUserId();
        request.token = SessionManager.getInstance(activity.getApplicationContext()).getToken();
        request.send();
        // Shown right after send, so the overlay covers the screen while the reply is pending.
        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }
}
