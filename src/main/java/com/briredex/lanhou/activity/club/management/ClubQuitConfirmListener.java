/*
 * Dialog-button handler that sends an ExitClubRequest for the ClubManagementActivity's club,
 * signed with the session user id and token, then masks the screen with a progress HUD.
 */
package com.briredex.lanhou.activity.club.management;

import android.content.DialogInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.ExitClubRequest;

class ClubQuitConfirmListener implements DialogInterface.OnClickListener {

    final ClubManagementActivity activity;

    ClubQuitConfirmListener(ClubManagementActivity clubManagementActivity) {
        activity = clubManagementActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        ExitClubRequest req = new ExitClubRequest();
        // All fields are filled before execute() sends the request, and the activity itself is
        // passed as the callback for its result.
        req.callback = activity;
        req.clubId = activity.cid;
        req.userId = SessionManager.getInstance(activity.getApplicationContext()).getUserId();
        req.token = SessionManager.getInstance(activity.getApplicationContext()).getToken();
        req.execute();

        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }
}
