/*
 * When a dialog button is pressed, accepts the join request stored at a fixed position in the
 * screen's request list. It puts that request's uid on the screen's shared request handler, calls
 * accept, and shows an unmasked progress overlay.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.content.DialogInterface;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;

class RequestJoinAcceptDialogListener implements DialogInterface.OnClickListener {
    final RequestJoinActivityDetailActivity activity;
    private final int position;

    RequestJoinAcceptDialogListener(RequestJoinActivityDetailActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface ignored, int which) {
        RequestJoinModel request = (RequestJoinModel) activity.requests.get(position);

        // The uid must be set before accept, because the same handler is also used by the reject
        // listener.
        activity.requestHandler.uid = request.uid;
        activity.requestHandler.accept();
        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.None);
    }
}
