/*
 * Robolectric tests of signing in with mobile and password, starting from the signed-out Me
 * screen. The helpers are shared with the other account tests: session() reads the SessionManager
 * singleton, signedOutMe() and openLogin() walk from Me to the login screen, and submit() types
 * both fields and presses the button. Each test seeds the Store through store(), drives the
 * screen, then compares the session and the Store's user record. Results that arrive over the
 * network are awaited with StandIn.waitFor instead of being asserted at once.
 */
package com.briredex.lanhou.account;

import android.content.Context;
import android.widget.EditText;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.briredex.library.helper.DeviceUuidFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Log in with mobile and password, from Me's login button. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Both the tests and the app read this one instance for the application context, so a login
     * made through the UI shows up here.
     */
    static SessionManager session() {
        return SessionManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The login screen as Me's login button opens it, signed out. */
    static LoginActivity openLogin() {
        return openLogin(signedOutMe());
    }

    /** My page, signed out: it shows the login prompt. */
    static MeActivity signedOutMe() {
        // The logout has to come before the build, because Me decides at setup whether to show its
        // login prompt or the user header.
        session().logout();
        return Robolectric.buildActivity(MeActivity.class).setup().get();
    }

    static LoginActivity openLogin(MeActivity me) {
        // The login button exists only in the signed-out layout, so callers must pass a Me built
        // while signed out.
        me.findViewById(R.id.activity_me_login_button).performClick();
        return next(me, LoginActivity.class);
    }

    static void submit(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.login_mobile_editText)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_editText)).setText(password);
        // Empty-field checks show their error at once, while a real submit answers only after the
        // server replies, which is why callers wait on different things.
        login.findViewById(R.id.login_submit_button).performClick();
    }

    @Test
    public void logsInAndLoadsTheProfile() throws Exception {
        // The Store holds only HashUtil's hash of "pass1234", but the form receives the plain
        // text, so the login succeeds only if the app's request matches that stored hash.
        Store.User user = store().signUp("13906000001", HashUtil.hash("pass1234"));
        LoginActivity login = openLogin();

        submit(login, "13906000001", "pass1234");
        // The login screen finishes only on success, so this wait also proves the request was
        // accepted.
        StandIn.waitFor(login::isFinishing);

        assertEquals(user.id, session().getUserId());
        assertEquals(user.token, session().getToken());
        assertTrue(session().isLoggedIn());
        Context app = RuntimeEnvironment.getApplication();
        // The server records the device UUID and the device code "2" that the login request
        // carried.
        assertEquals(new DeviceUuidFactory(app).getDeviceUuidString(), user.device_uuid);
        assertEquals("2", user.device);
        // refreshSession: the profile and the mobile come back from user/getUserBasicInfoDetail.
        StandIn.waitFor(() -> "13906000001".equals(session().getMobile()));
        assertEquals(user.username, session().getNickname());
        // and the messaging token from rongcloud/getRongCloudToken.
        StandIn.waitFor(() -> !user.rcToken.isEmpty());
    }

    @Test
    public void wrongPasswordOrEmptyFieldsKeepTheScreen() throws Exception {
        store().signUp("13906000002", HashUtil.hash("pass1234"));
        LoginActivity login = openLogin();

        // A mobile of just one space already counts as empty, so the error appears without a
        // request.
        submit(login, " ", "pass1234");
        assertTrue(shows(login, login.getString(R.string.phone_number_empty_error)));
        submit(login, "13906000002", "");
        assertTrue(shows(login, login.getString(R.string.password_empty_error)));

        submit(login, "13906000002", "wrong");
        // A wrong password is refused by the server, so its message appears only after the reply.
        StandIn.waitFor(() -> shows(login, "手机号或密码错误"));
        assertFalse(login.isFinishing());
        assertFalse(session().isLoggedIn());
    }
}
