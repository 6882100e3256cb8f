/*
 * Signs a user in, opens Settings from Me, and taps the logout row. The test then checks that the
 * logout ended the session in three places: the local session, the Store's token table and the Me
 * screen, which is still alive and must switch back to its login view.
 */
package com.briredex.lanhou.account;

import android.view.View;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Log out from Me → Settings. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void logoutRowEndsTheSessionHereAndOnTheServer() throws Exception {
        // StandIn.signIn returns the new user's id, which is then used to look up the token the
        // session holds.
        long uid = StandIn.signIn("13906000041");
        Store.User user = store().users.get(uid);
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.findViewById(R.id.activity_me_settings_textView).performClick();
        SettingsActivity settings = next(me, SettingsActivity.class);

        ListView list = settings.getListView();
        // The logout row is found by its header id rather than a fixed position, so reordering the
        // settings keeps the test working.
        int logout = row(settings, R.id.pref_header_logout);
        // The row's view comes from the adapter because performItemClick needs one to hand to the
        // click listener.
        list.performItemClick(list.getAdapter().getView(logout, null, list), logout, logout);
        StandIn.waitFor(settings::isFinishing);

        assertFalse(LoginTest.session().isLoggedIn());
        // The token must also be gone from the server side, not just cleared on the device.
        assertFalse(store().tokens.containsKey(user.token));
        // This Me is the one built before Settings opened, so the check shows it reacted to the
        // logout.
        assertEquals(View.VISIBLE, me.findViewById(R.id.activity_me_top_login_view).getVisibility());
    }
}
