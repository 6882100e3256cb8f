package com.briredex.lanhou.account;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.launcher.FindPasswordActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.sdk.crypto.HashUtil;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: reset a forgotten password by SMS, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @ClassRule
    public static StandIn standIn = new StandIn();

    static FindPasswordActivity openFindPassword() {
        LoginActivity login = LoginTest.openLogin();
        Intent intent = Screens.click(login, R.id.login_forget_password_button);
        assertEquals(FindPasswordActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(FindPasswordActivity.class, intent).setup().get();
    }

    static void submit(FindPasswordActivity find, String mobile, String code, String password) {
        ((EditText) find.findViewById(R.id.find_password_mobile_editText)).setText(mobile);
        ((EditText) find.findViewById(R.id.find_password_code_editText)).setText(code);
        ((EditText) find.findViewById(R.id.find_password_password_editText)).setText(password);
        find.findViewById(R.id.find_password_submit_button).performClick();
    }

    static String sendCode(FindPasswordActivity find, String mobile) throws Exception {
        Store store = StandIn.server().store();
        store.sms.remove(mobile);
        ((EditText) find.findViewById(R.id.find_password_mobile_editText)).setText(mobile);
        find.findViewById(R.id.find_password_send_code_button).performClick();
        StandIn.waitFor(() -> store.smsCode(mobile) != null);
        return store.smsCode(mobile);
    }

    @Test
    public void resetsThePasswordAndCloses() throws Exception {
        Store.User user = StandIn.server().store().signUp("13906000031", HashUtil.hash("old_pass"));
        FindPasswordActivity find = openFindPassword();

        String code = sendCode(find, "13906000031");
        submit(find, "13906000031", code, "new_pass");
        StandIn.waitFor(() -> Screens.texts(find).contains("密码已重置"));
        assertEquals(HashUtil.hash("new_pass"), user.pwd);
        // The screen closes when the success HUD goes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(find.isFinishing());
    }

    @Test
    public void wrongCodeOrUnknownMobileIsRefused() throws Exception {
        Store.User user = StandIn.server().store().signUp("13906000032", HashUtil.hash("old_pass"));
        FindPasswordActivity find = openFindPassword();

        String code = sendCode(find, "13906000032");
        submit(find, "13906000032", code.equals("000000") ? "111111" : "000000", "new_pass");
        StandIn.waitFor(() -> Screens.texts(find).contains("验证码错误或已过期"));
        submit(find, "13906000033", code, "new_pass");
        StandIn.waitFor(() -> Screens.texts(find).contains("该手机号未注册"));

        assertEquals(HashUtil.hash("old_pass"), user.pwd);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(find.isFinishing());
    }
}
