/*
 * Fetches one user from the server on behalf of FriendListActivity, which lookupUser posts it for
 * and which receives the result as the request's callback.
 */
package com.briredex.lanhou.activity.friend;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.sdk.rongcloud.user.UserNameRequest;

class FriendUserLookupTask implements Runnable{
    private final String userId;
    private final FriendListActivity activity;

    FriendUserLookupTask(FriendListActivity friendListActivity, String userId) {
        this.activity = friendListActivity;
        this.userId = userId;
    }

    @Override
    public void run() {
        UserNameRequest request = new UserNameRequest();
        request.callback = activity;
        // userId comes from String.valueOf of a numeric uid, so it parses.
        request.userId = Long.parseLong(userId);
        request.fetchUser();
        // The masked HUD blocks input until the activity's success or failure callback dismisses
        // it.
        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }
}
