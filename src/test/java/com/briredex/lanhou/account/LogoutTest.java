package com.briredex.lanhou.account;

import android.content.Intent;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.settings.SettingsActivity;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 6: log out from Me → Settings. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @ClassRule
    public static StandIn standIn = new StandIn();

    static SettingsActivity openSettings(MeActivity me) {
        Intent intent = Screens.click(me, R.id.activity_me_settings_textView);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
    }

    /** The position of the settings row with this header id, -1 if the screen has none. */
    static int row(SettingsActivity settings, int headerId) {
        ListAdapter adapter = settings.getListView().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((PreferenceActivity.Header) adapter.getItem(i)).id == headerId) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void logoutRowEndsTheSessionHereAndOnTheServer() throws Exception {
        long uid = StandIn.signIn("13906000041");
        Store.User user = StandIn.server().store().users.get(uid);
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        SettingsActivity settings = openSettings(me);

        ListView list = settings.getListView();
        int logout = row(settings, R.id.pref_header_logout);
        list.performItemClick(list.getAdapter().getView(logout, null, list), logout, logout);
        StandIn.waitFor(settings::isFinishing);

        assertFalse(LoginTest.session().isLoggedIn());
        assertFalse(StandIn.server().store().tokens.containsKey(user.token));
        assertEquals(View.VISIBLE, me.findViewById(R.id.activity_me_top_login_view).getVisibility());
    }

    @Test
    public void signedOutSettingsHaveNoLogoutRow() {
        LoginTest.session().logout();
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        SettingsActivity settings = openSettings(me);
        assertEquals(-1, row(settings, R.id.pref_header_logout));
        assertTrue(row(settings, R.id.pref_header_option_f) >= 0);
    }
}
