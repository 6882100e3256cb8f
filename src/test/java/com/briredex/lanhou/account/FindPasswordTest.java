package com.briredex.lanhou.account;

import android.widget.EditText;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.launcher.FindPasswordActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.sdk.crypto.HashUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Reset a forgotten password by SMS, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Reaches the screen the way a user does, through the login screen's forget-password button,
     * then builds the activity that button started.
     */
    static FindPasswordActivity openFindPassword() {
        LoginActivity login = LoginTest.openLogin();
        login.findViewById(R.id.login_forget_password_button).performClick();
        return next(login, FindPasswordActivity.class);
    }

    /**
     * Fills in the mobile, code and new password, then submits; the answer arrives later, so
     * callers wait for the message.
     */
    static void submit(FindPasswordActivity find, String mobile, String code, String password) {
        ((EditText) find.findViewById(R.id.find_password_mobile_editText)).setText(mobile);
        ((EditText) find.findViewById(R.id.find_password_code_editText)).setText(code);
        ((EditText) find.findViewById(R.id.find_password_password_editText)).setText(password);
        find.findViewById(R.id.find_password_submit_button).performClick();
    }

    static String sendCode(FindPasswordActivity find, String mobile) throws Exception {
        Store store = store();
        // Drops any code already stored for this number, so the wait below ends only on the code
        // this click produces.
        store.sms.remove(mobile);
        ((EditText) find.findViewById(R.id.find_password_mobile_editText)).setText(mobile);
        find.findViewById(R.id.find_password_send_code_button).performClick();
        StandIn.waitFor(() -> store.smsCode(mobile) != null);
        return store.smsCode(mobile);
    }

    @Test
    public void resetsThePasswordAndCloses() throws Exception {
        Store.User user = store().signUp("13906000031", HashUtil.hash("old_pass"));
        FindPasswordActivity find = openFindPassword();

        String code = sendCode(find, "13906000031");
        submit(find, "13906000031", code, "new_pass");
        StandIn.waitFor(() -> shows(find, "密码已重置"));
        // The store keeps the hash, so the user record must now hold HashUtil.hash of the typed
        // password.
        assertEquals(HashUtil.hash("new_pass"), user.pwd);
        // The screen closes when the success HUD goes.
        idle(2000);
        assertTrue(find.isFinishing());
    }

    @Test
    public void wrongCodeOrUnknownMobileIsRefused() throws Exception {
        Store.User user = store().signUp("13906000032", HashUtil.hash("old_pass"));
        FindPasswordActivity find = openFindPassword();

        String code = sendCode(find, "13906000032");
        // Chooses a code that is sure to differ from the one sent: "000000", or "111111" when
        // "000000" was the real code.
        submit(find, "13906000032", code.equals("000000") ? "111111" : "000000", "new_pass");
        StandIn.waitFor(() -> shows(find, "验证码错误或已过期"));
        // The same valid code, but for a number the store never signed up.
        submit(find, "13906000033", code, "new_pass");
        StandIn.waitFor(() -> shows(find, "该手机号未注册"));

        // Neither refusal changed the stored password.
        assertEquals(HashUtil.hash("old_pass"), user.pwd);
        // Two seconds of looper time, which was enough to close the screen after a successful
        // reset, leave this screen open.
        idle(2000);
        assertFalse(find.isFinishing());
    }
}
