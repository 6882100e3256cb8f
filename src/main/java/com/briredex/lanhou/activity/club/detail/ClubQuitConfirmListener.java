/*
 * Dialog click handler that sends a request to leave the club shown in ClubDetailActivity, using
 * the session's user id and token.
 */
package com.briredex.lanhou.activity.club.detail;

import android.content.DialogInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.ExitClubRequest;

class ClubQuitConfirmListener implements DialogInterface.OnClickListener {

    final ClubDetailActivity activity;

    ClubQuitConfirmListener(ClubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, so every click routed here sends the request; the
        // activity itself is the request's callback and receives the result.
        ExitClubRequest request = new ExitClubRequest();
        request.callback = activity;
        request.clubId = activity.clubId;
        long uid = SessionManager.getInstance(activity.getApplicationContext()).getUserId();
        request.userId = uid;
        String token = SessionManager.getInstance(activity.getApplicationContext()).getToken();
        request.token = token;
        request.execute();

        // The progress overlay is shown only after the request has been started.
        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

}
