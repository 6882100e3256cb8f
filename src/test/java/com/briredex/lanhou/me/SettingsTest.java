/*
 * Robolectric tests of the settings list. Logged in, each header row is driven by row position and
 * must reach the Store, the local session, and the push and chat libraries. Logged out, the list
 * is shorter and feedback rejects blank text. The update check reads the Store's shared update
 * map, which is changed only inside a try and restored in finally.
 */
package com.briredex.lanhou.me;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.settings.AboutSoftwareActivity;
import com.briredex.lanhou.activity.me.settings.EditProfileActivity;
import com.briredex.lanhou.activity.me.settings.FeedbackActivity;
import com.briredex.lanhou.activity.me.settings.SettingsActivity;
import com.briredex.lanhou.manager.unread.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.me.Screens.openMe;
import static com.briredex.lanhou.me.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, logged in and out (profile visibility, push and chat alert switches, cache, update, feedback, about). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Reaches settings the way a user does, through the Me page.
     */
    static SettingsActivity openSettings() {
        MeActivity page = openMe();
        page.findViewById(R.id.activity_me_settings_textView).performClick();
        return next(page, SettingsActivity.class);
    }

    /**
     * row gives the header's position, which serves here as the child index, the position and the
     * id. This holds only while every row is visible without scrolling.
     */
    static void click(SettingsActivity settings, int headerId) {
        ListView list = settings.getListView();
        int position = row(settings, headerId);
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * The switch lives inside the header's row view, found by its widget id.
     */
    static Switch toggle(SettingsActivity settings, int headerId) {
        return (Switch) settings.getListView().getChildAt(row(settings, headerId)).findViewById(R.id.switchWidget);
    }

    @Test
    public void loggedInSettingsReachTheServer() throws Exception {
        Store.User me = signIn("13913000051");
        SettingsActivity settings = openSettings();
        // Signed in, the list shows 11 rows.
        assertEquals(11, settings.getListView().getAdapter().getCount());

        click(settings, R.id.pref_header_profile);
        EditProfileActivity profile = next(settings, EditProfileActivity.class);
        profile.findViewById(R.id.activity_edit_profile_friend_textView).performClick();
        // Waits on the local session first; the Store then holds the same value 1 for the friend
        // option.
        StandIn.waitFor(() -> SessionManager.getInstance(profile).getBasicInfoView() == 1);
        assertEquals(1, me.basic_info_view);

        Switch push = toggle(settings, R.id.pref_header_option_b);
        // A new account starts with push turned on.
        assertTrue(push.isChecked());
        push.setChecked(false);
        StandIn.waitFor(() -> !SessionManager.getInstance(settings).isPushEnabled());
        assertEquals(0, me.push_enable);
        // Turning push off also stops the JPush service on the device, besides updating the
        // server.
        assertTrue(JPushInterface.isPushStopped(settings));
        toggle(settings, R.id.pref_header_option_c).setChecked(false);
        StandIn.waitFor(() -> !SessionManager.getInstance(settings).isChatAlertEnabled());
        assertEquals(0, me.chat_msg_alert_enable);
        // Turning chat alerts off disables RongIM's new-message icon.
        assertFalse(RongIM.getInstance().isNewComingMessageIconEnabled());

        click(settings, R.id.pref_header_option_a);
        StandIn.waitFor(() -> shows(settings, settings.getString(R.string.clear_cache_success)));

        Map<String, Object> update = store().update;
        Object code = update.get("code"), version = update.get("version");
        // Raising the update code to 2 with version 1.1 makes the check report a newer release;
        // the dialog title carries the version.
        update.put("code", 2);
        update.put("version", "1.1");
        try {
            click(settings, R.id.pref_header_option_d);
            StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && "发现新版本 1.1".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        } finally {
            // The finally block restores the original values even if the wait fails.
            update.put("code", code);
            update.put("version", version);
        }

        click(settings, R.id.pref_header_option_e);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.activity_feedback_content_editText)).setText("希望增加夜跑活动");
        // The submit control is found by its label text.
        tap(feedback, feedback.getString(R.string.submit));
        StandIn.waitFor(() -> shows(feedback, "感谢你的反馈"));
        // The feedback record must carry this user's id and the exact message.
        assertTrue(store().feedback.stream().anyMatch(
                f -> f.get("uid").equals(me.id) && "希望增加夜跑活动".equals(f.get("message"))));
        // Feedback closes itself after a delay once the thanks message shows.
        idle(2000);
        assertTrue(feedback.isFinishing());

        click(settings, R.id.pref_header_option_f);
        AboutSoftwareActivity about = next(settings, AboutSoftwareActivity.class);
        assertEquals("1.0", text(about, R.id.activity_about_software_version_textView));
    }

    @Test
    public void loggedOutShowsFourRowsAndRefusesEmptyFeedback() throws Exception {
        signIn("13913000052");
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logged out, only 4 rows remain; row returns -1 for the profile and logout headers, which
        // are absent.
        assertEquals(4, settings.getListView().getAdapter().getCount());
        assertEquals(-1, row(settings, R.id.pref_header_profile));
        assertEquals(-1, row(settings, R.id.pref_header_logout));

        click(settings, R.id.pref_header_option_e);
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.activity_feedback_content_editText)).setText("   ");
        int sent = store().feedback.size();
        tap(feedback, feedback.getString(R.string.submit));
        StandIn.waitFor(() -> shows(feedback, feedback.getString(R.string.feedback_content_empty)));
        // Nothing is added to the Store's feedback list, and the screen stays open.
        assertEquals(sent, store().feedback.size());
        assertFalse(feedback.isFinishing());
    }
}
