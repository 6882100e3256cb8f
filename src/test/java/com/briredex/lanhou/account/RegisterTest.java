/*
 * Robolectric tests of registering with a mobile and an SMS code, followed by the hobby picker the
 * app opens after registering. openRegister reaches the form through the login screen, fill sets
 * all four inputs in one step, pick clicks grid cells by sport type id, and loadedHobbies builds
 * the picker and waits until its grid has loaded. The tests check the Store's records, the session
 * and the Me screen, covering both form-rule errors shown at once and refusals that come back from
 * the server.
 */
package com.briredex.lanhou.account;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.launcher.RegisterActivity;
import com.briredex.lanhou.activity.launcher.RegisterSelectHobbyActivity;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.sdk.crypto.HashUtil;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with mobile and SMS code (from the login screen's title bar), then pick hobbies. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Rule
    public StandIn standIn = new StandIn();

    static RegisterActivity openRegister() {
        return openRegister(LoginTest.openLogin());
    }

    static RegisterActivity openRegister(LoginActivity login) {
        // The register entry is matched by its text, found through the login screen's string
        // resource.
        tap(login, login.getString(R.string.register));
        return next(login, RegisterActivity.class);
    }

    static void fill(RegisterActivity reg, String mobile, String code, String password, boolean agree) {
        ((EditText) reg.findViewById(R.id.register_mobile_editText)).setText(mobile);
        ((EditText) reg.findViewById(R.id.register_code_editText)).setText(code);
        ((EditText) reg.findViewById(R.id.register_password_editText)).setText(password);
        ((CheckBox) reg.findViewById(R.id.register_agreement_checkbox)).setChecked(agree);
    }

    /** Clicks the grid cells of these sport type ids (the grid's positions count the header's row). */
    static void pick(GridView grid, int... ids) {
        // Ids are clicked in the given order, and a cell clicked twice gets two clicks;
        // atMostTenHobbies relies on that to deselect a cell.
        for (int id : ids) {
            for (int pos = 0; pos < grid.getCount(); pos++) {
                Object item = grid.getItemAtPosition(pos);
                // The instanceof check skips the header's cells, which hold no SportTypeModel, so
                // only grid positions for real sport types are clicked.
                if (item instanceof SportTypeModel && ((SportTypeModel) item).id == id) {
                    grid.performItemClick(null, pos, pos);
                }
            }
        }
    }

    static RegisterSelectHobbyActivity loadedHobbies(Intent intent) throws Exception {
        RegisterSelectHobbyActivity hobby = Robolectric.buildActivity(RegisterSelectHobbyActivity.class, intent).setup().get();
        GridView grid = (GridView) hobby.findViewById(R.id.activity_register_select_hobby_gridView);
        // The grid's count includes the header row, so a count greater than the number of sport
        // types means every type has loaded.
        StandIn.waitFor(() -> grid.getAdapter().getCount() > store().sportTypes.size());
        return hobby;
    }

    @Test
    public void registersAndSavesHobbies() throws Exception {
        MeActivity me = LoginTest.signedOutMe();
        RegisterActivity reg = openRegister(LoginTest.openLogin(me));
        ((EditText) reg.findViewById(R.id.register_mobile_editText)).setText("13906000021");
        reg.findViewById(R.id.register_send_code_button).performClick();
        // The app's request makes the Store issue a code; the test waits for it and then reads it
        // back instead of guessing it.
        StandIn.waitFor(() -> store().smsCode("13906000021") != null);
        // After a code is sent, the send button stays disabled.
        assertFalse(reg.findViewById(R.id.register_send_code_button).isEnabled());

        fill(reg, "13906000021", store().smsCode("13906000021"), "pass_123", true);
        reg.findViewById(R.id.register_submit_button).performClick();
        StandIn.waitFor(reg::isFinishing);

        Store.User user = store().userByMobile("13906000021");
        // The Store keeps HashUtil's hash of the password, not the typed text.
        assertEquals(HashUtil.hash("pass_123"), user.pwd);
        assertEquals(user.id, LoginTest.session().getUserId());
        // Registration leaves the hobby picker as the next started activity, and that intent is
        // used to build the picker.
        Intent next = shadowOf(reg).getNextStartedActivity();
        RegisterSelectHobbyActivity hobby = loadedHobbies(next);
        GridView grid = (GridView) hobby.findViewById(R.id.activity_register_select_hobby_gridView);
        pick(grid, 1, 3);
        hobby.findViewById(R.id.footer_register_select_hobby_button).performClick();
        StandIn.waitFor(hobby::isFinishing);
        // Hobbies are saved as sport type names joined by commas, in click order; picking ids 1
        // and 3 gives the name of 1, a comma, then the name of 3.
        assertEquals(store().sportTypes.get(1) + "," + store().sportTypes.get(3), user.hobby);

        // Signed in as a login is: Me shows the new user's header, and the IM token was issued.
        StandIn.waitFor(() -> user.username.equals(text(me, R.id.activity_me_nickname_textView)));
        // Me was built before the registration and must now show the signed-in header in place of
        // the login prompt.
        assertTrue(me.findViewById(R.id.activity_me_top_view).isShown());
        assertFalse(me.findViewById(R.id.activity_me_top_login_view).isShown());
        assertEquals("13906000021", LoginTest.session().getMobile());
        StandIn.waitFor(() -> !user.rcToken.isEmpty());
    }

    @Test
    public void formRulesAndServerRefusals() throws Exception {
        store().signUp("13906000022", HashUtil.hash("pass_123"));
        RegisterActivity reg = openRegister();

        // Ten digits fail the mobile format check before any code is requested.
        fill(reg, "1390600002", "", "", true);
        reg.findViewById(R.id.register_send_code_button).performClick();
        assertTrue(shows(reg, reg.getString(R.string.mobile_format_error)));
        // A five-digit code fails the code format check; the six-digit "123456" used below passes
        // it.
        fill(reg, "13906000023", "12345", "pass_123", true);
        reg.findViewById(R.id.register_submit_button).performClick();
        assertTrue(shows(reg, reg.getString(R.string.identifying_code_format_error)));
        // A space in the password fails the format check, while the underscore in "pass_123" is
        // accepted.
        fill(reg, "13906000023", "123456", "pass 123", true);
        reg.findViewById(R.id.register_submit_button).performClick();
        assertTrue(shows(reg, reg.getString(R.string.password_format_error)));
        // With every field valid, an unchecked agreement box is still enough to block the submit.
        fill(reg, "13906000023", "123456", "pass_123", false);
        reg.findViewById(R.id.register_submit_button).performClick();
        assertTrue(shows(reg, reg.getString(R.string.please_agree_user_agreement)));

        // A code never sent, then a mobile already registered.
        fill(reg, "13906000023", "123456", "pass_123", true);
        // The form now passes every check, but no code was ever sent for this mobile, so the
        // server refuses it.
        reg.findViewById(R.id.register_submit_button).performClick();
        StandIn.waitFor(() -> shows(reg, "验证码错误或已过期"));
        ((EditText) reg.findViewById(R.id.register_mobile_editText)).setText("13906000022");
        reg.findViewById(R.id.register_send_code_button).performClick();
        StandIn.waitFor(() -> store().smsCode("13906000022") != null);
        fill(reg, "13906000022", store().smsCode("13906000022"), "pass_123", true);
        reg.findViewById(R.id.register_submit_button).performClick();
        // Sending a code to the registered mobile still works; only the submit is refused.
        StandIn.waitFor(() -> shows(reg, "该手机号已注册"));
        assertFalse(reg.isFinishing());
        // Neither refusal created a user for the mobile that was never registered.
        assertNull(store().userByMobile("13906000023"));
    }

    @Test
    public void atMostTenHobbiesAndSkipSavesNone() throws Exception {
        // The four extra types give twelve to choose from, enough to go past the limit of ten.
        Map<Integer, String> types = store().sportTypes;
        for (int id = 101; id <= 104; id++) {
            types.put(id, "类型" + id);
        }
        try {
            StandIn.signIn("13906000024");
            Store.User user = store().userByMobile("13906000024");
            RegisterSelectHobbyActivity hobby = loadedHobbies(new Intent());
            GridView grid = (GridView) hobby.findViewById(R.id.activity_register_select_hobby_gridView);
            // Twelve ids are clicked, but only the first ten are selected: 1 to 8 plus 101 and
            // 102, so 103 and 104 are refused.
            pick(grid, 1, 2, 3, 4, 5, 6, 7, 8, 101, 102, 103, 104);
            // Clicking 2 again deselects it, leaving nine selected.
            pick(grid, 2);
            // With a slot free again, 104 is accepted and the selection returns to ten.
            pick(grid, 104);
            hobby.findViewById(R.id.footer_register_select_hobby_button).performClick();
            StandIn.waitFor(hobby::isFinishing);
            // The saved names follow grid order: ids 1 and 3 to 8, then 101, 102 and 104, with 2
            // and 103 absent.
            assertEquals("跑步,篮球,足球,羽毛球,网球,游泳,登山,类型101,类型102,类型104", user.hobby);

            // The hobby is cleared so that anything the skip might save would show.
            user.hobby = "";
            RegisterSelectHobbyActivity skipped = loadedHobbies(new Intent());
            pick((GridView) skipped.findViewById(R.id.activity_register_select_hobby_gridView), 1);
            skipped.findViewById(R.id.footer_register_select_jump_textView).performClick();
            assertTrue(skipped.isFinishing());
            // Pending work is run before the check, so a save started by the skip would already
            // have reached the Store.
            idle();
            assertEquals("", user.hobby);
        } finally {
            // Removes only the types this test added, leaving the shared sportTypes map as it was
            // found.
            for (int id = 101; id <= 104; id++) {
                types.remove(id);
            }
        }
    }
}
