/*
 * Positive-button handler for the pass dialog in RequestJoinClubDetailActivity: it approves the
 * join request at a fixed list position through the activity's shared status API, then masks the
 * screen with a progress HUD.
 */
package com.briredex.lanhou.activity.club.management;

import android.content.DialogInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;

class AcceptRequestListener implements DialogInterface.OnClickListener {

    final RequestJoinClubDetailActivity activity;
    private final int position;

    AcceptRequestListener(RequestJoinClubDetailActivity requestJoinClubDetailActivity, int position) {
        activity = requestJoinClubDetailActivity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RequestJoinModel model = activity.requests.get(position);
        // The userId must be set before approve(), because one joinDecider serves every decision
        // and keeps the last id.
        activity.joinDecider.userId = model.uid;
        activity.joinDecider.approve();
        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }
}
