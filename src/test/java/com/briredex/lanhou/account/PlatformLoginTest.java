/*
 * Tests the WeChat and QQ buttons on the login screen. Platform.setAuthorizedAccountForTest
 * decides whether a WeChat authorisation yields an account. With an account set, the click creates
 * and signs in a new user built from that profile. With none set, each button shows its failure
 * message and the screen stays open.
 */
package com.briredex.lanhou.account;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.launcher.LoginActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Log in with WeChat or QQ through the ShareSDK stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void wechatAccountLogsInAsANewUser() throws Exception {
        LoginActivity login = LoginTest.openLogin();
        // Gives WeChat an authorised openid, nickname and avatar, so the click completes a login.
        Platform.setAuthorizedAccountForTest(Wechat.NAME, "wx-13906000011", "微信跑者", "http://127.0.0.1/a.png");
        try {
            login.findViewById(R.id.login_wechat_imageButton).performClick();
            StandIn.waitFor(login::isFinishing);
        } finally {
            // The account is cleared in finally, even if the wait fails, because the failure test
            // depends on no account being set.
            Platform.setAuthorizedAccountForTest(Wechat.NAME, null, null, null);
        }

        // The user is looked up by the session's id, so this proves the server created a record
        // carrying all three WeChat profile values.
        Store.User user = store().users.get(LoginTest.session().getUserId());
        assertEquals("wx-13906000011", user.wechat_openid);
        assertEquals("微信跑者", user.username);
        assertEquals("http://127.0.0.1/a.png", user.headimage);
        assertEquals(user.token, LoginTest.session().getToken());
    }

    @Test
    public void missingClientShowsTheFailure() throws Exception {
        LoginActivity login = LoginTest.openLogin();

        // No account is set here, so WeChat reports that its client is unavailable.
        login.findViewById(R.id.login_wechat_imageButton).performClick();
        StandIn.waitFor(() -> shows(login, login.getString(R.string.wechat_client_inavailable)));
        login.findViewById(R.id.login_qq_imageButton).performClick();
        // QQ fails in its own way, with the general authentication failure message.
        StandIn.waitFor(() -> shows(login, login.getString(R.string.authenticate_failure)));

        assertFalse(login.isFinishing());
        assertFalse(LoginTest.session().isLoggedIn());
    }
}
