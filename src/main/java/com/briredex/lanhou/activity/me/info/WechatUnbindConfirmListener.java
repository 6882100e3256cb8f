/*
 * On click, sends the unbind request for third-party platform code 1 with the logged-in user's
 * session id and token, then shows a progress HUD with the Clear mask type. BindWechatActivity
 * receives the result as the API callback.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.UnbindPlatformAPI;

class WechatUnbindConfirmListener implements View.OnClickListener {
    final BindWechatActivity activity;

    WechatUnbindConfirmListener(BindWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UnbindPlatformAPI api = new UnbindPlatformAPI();
        api.callback = activity;
        api.platform = 1;
        api.uid = SessionManager.getInstance(activity.getApplicationContext()).getUserId();
        api.token = SessionManager.getInstance(activity.getApplicationContext()).getToken();
        api.unbindPlatform();
        SVProgressHUD.showWithMaskType(activity, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }
}
