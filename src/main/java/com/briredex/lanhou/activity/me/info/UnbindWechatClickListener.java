/*
 * On click, starts a WeChat request through ShareSDK. It clears the stored WeChat account,
 * attaches a WechatUnbindListener to receive the outcome, calls SSOSetting(true) and asks the
 * platform for user info.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

class UnbindWechatClickListener implements View.OnClickListener {
    final BindWechatActivity activity;

    UnbindWechatClickListener(BindWechatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The platform is looked up with the activity as context each time the view is clicked.
        Platform platform = ShareSDK.getPlatform(activity, Wechat.NAME);
        platform.getDb().removeAccount();
        platform.setPlatformActionListener(new WechatUnbindListener(this));
        platform.SSOSetting(true);
        platform.showUser(null);
    }
}
