/*
 * On click, starts QQ authorization through ShareSDK's QZone platform. It first clears any stored
 * account so a fresh login is forced, then installs a QQPlatformActionListener to receive the
 * outcome and asks for the user's info.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

class QQAuthorizeListener implements View.OnClickListener {
    final BindQQActivity activity;

    QQAuthorizeListener(BindQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Platform qZone = ShareSDK.getPlatform(activity, QZone.NAME);

        // 删除已有绑定信息
        qZone.getDb().removeAccount();

        // 设置监听
        qZone.setPlatformActionListener(new QQPlatformActionListener(this));

        qZone.SSOSetting(true);

        // 发起第三方登录，授权后获取用户信息
        qZone.showUser(null);
    }
}
