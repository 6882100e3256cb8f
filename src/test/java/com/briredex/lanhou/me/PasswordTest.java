/*
 * Robolectric tests of the two-step password change. Step one checks the old password, and step
 * two sets the new one and stores it in the Store as a hash. Accounts from signIn have the
 * password secret12, which both tests rely on. The second test builds each step directly to check
 * that a wrong old password and a badly formed new one are both refused.
 */
package com.briredex.lanhou.me;

import android.content.Intent;
import android.widget.EditText;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.me.info.ChangePwdOneActivity;
import com.briredex.lanhou.activity.me.info.ChangePwdTowActivity;
import com.briredex.lanhou.activity.me.info.MyInfoActivity;
import com.briredex.lanhou.sdk.crypto.HashUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.me.Screens.openMyInfo;
import static com.briredex.lanhou.me.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing my password, the old one first. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void oldPasswordThenNewOne() throws Exception {
        Store.User me = signIn("13913000031");
        MyInfoActivity info = openMyInfo(me);
        info.findViewById(R.id.activity_my_info_change_pwd_layout).performClick();
        ChangePwdOneActivity one = next(info, ChangePwdOneActivity.class);
        ((EditText) one.findViewById(R.id.activity_change_pwd_one_editText)).setText("secret12");
        one.findViewById(R.id.activity_change_pwd_one_button).performClick();
        // Checking the old password takes a server round trip, so this waits until step one has
        // started the next activity.
        StandIn.waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
        ChangePwdTowActivity two = next(one, ChangePwdTowActivity.class);
        ((EditText) two.findViewById(R.id.activity_change_pwd_two_editText)).setText("newpass9");
        two.findViewById(R.id.activity_change_pwd_two_button).performClick();
        StandIn.waitFor(() -> shows(two, "密码修改成功"));
        // The Store keeps only the hash, so the expected value is HashUtil.hash of the new plain
        // text.
        assertEquals(HashUtil.hash("newpass9"), me.pwd);
        // After success both steps finish only after a delay; My info, which started them, stays
        // open.
        idle(2000);
        assertTrue(two.isFinishing());
        assertTrue(one.isFinishing());
        assertFalse(info.isFinishing());
    }

    @Test
    public void wrongOldPasswordOrBadNewOneIsRefused() throws Exception {
        Store.User me = signIn("13913000032");
        // Built without My info, since only the old-password check is under test here.
        ChangePwdOneActivity one = Robolectric.buildActivity(ChangePwdOneActivity.class).setup().get();
        ((EditText) one.findViewById(R.id.activity_change_pwd_one_editText)).setText("wrong123");
        one.findViewById(R.id.activity_change_pwd_one_button).performClick();
        StandIn.waitFor(() -> shows(one, "原密码错误"));
        // A wrong old password must start no activity.
        assertNull(shadowOf(one).getNextStartedActivity());

        // Step two takes the old password from the "oldPwd" extra, so it can be started directly
        // with one.
        ChangePwdTowActivity two = Robolectric.buildActivity(ChangePwdTowActivity.class,
                new Intent().putExtra("oldPwd", "secret12")).setup().get();
        ((EditText) two.findViewById(R.id.activity_change_pwd_two_editText)).setText("short");
        two.findViewById(R.id.activity_change_pwd_two_button).performClick();
        StandIn.waitFor(() -> shows(two, two.getString(R.string.password_format_error)));
        // The refused change leaves the stored hash of secret12 in place.
        assertEquals(HashUtil.hash("secret12"), me.pwd);
    }
}
