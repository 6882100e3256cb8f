/*
 * Tests the hidden debug screen reached from About. Five taps on the version open it; the test
 * turns on the server-name and log switches and then edits the server list. It picks a dead
 * server, then a live one. After each pick, restartAndSendFeedback reruns DebugConfig's init,
 * which makes RestClient use the chosen URL, and then sends feedback. The store's feedback list
 * shows whether the request arrived, and the default base URL is restored in finally.
 */
package com.briredex.lanhou.me;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.backdoor.BackdoorActivity;
import com.briredex.lanhou.activity.backdoor.servername.ServerNameActivity;
import com.briredex.lanhou.activity.me.settings.AboutSoftwareActivity;
import com.briredex.lanhou.activity.me.settings.FeedbackActivity;
import com.briredex.lanhou.activity.me.settings.SettingsActivity;
import com.briredex.lanhou.manager.config.BackdoorPreferences;
import com.briredex.lanhou.manager.config.DebugConfig;
import com.briredex.lanhou.sdk.api.RestClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.me.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About → five quick taps on the version → backdoor → server list; after a restart the app talks to the chosen server. */
@RunWith(RobolectricTestRunner.class)
public class BackdoorTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Taps "添加", types the address into the dialog's view and confirms; idle lets the list update.
     */
    static void addServer(ServerNameActivity screen, String address) {
        tap(screen, "添加");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(address);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** What the app does on its next start (MyApplication → DebugConfig), then sends feedback from its screen. */
    static FeedbackActivity restartAndSendFeedback(String text) {
        // Reruns the init the app does at start, which is what moves the chosen server into
        // RestClient.baseUrl, as the assertion after each call checks.
        DebugConfig.INSTANCE.init(RuntimeEnvironment.getApplication());
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.activity_feedback_content_editText)).setText(text);
        tap(feedback, feedback.getString(R.string.submit));
        return feedback;
    }

    @Test
    public void chosenServerTakesEffectAfterRestart() throws Exception {
        Store.User me = signIn("13913000061");
        String standard = RestClient.baseUrl;
        try {
            SettingsActivity settings = SettingsTest.openSettings();
            SettingsTest.click(settings, R.id.pref_header_option_f);
            AboutSoftwareActivity about = next(settings, AboutSoftwareActivity.class);
            // Five separate clicks on the version layout, with a short sleep between them, open
            // BackdoorActivity.
            for (int i = 0; i < 5; i++) {
                about.findViewById(R.id.activity_about_software_version_layout).performClick();
                Thread.sleep(100);
            }
            BackdoorActivity backdoor = next(about, BackdoorActivity.class);
            ((Switch) backdoor.findViewById(R.id.activity_backdoor_servername_switch)).setChecked(true);
            // Turning on the server-name switch asks for a restart by toast; both switches are
            // then saved in BackdoorPreferences under the keys checked below.
            assertEquals("请重新启动程序", ShadowToast.getTextOfLatestToast());
            ((Switch) backdoor.findViewById(R.id.activity_backdoor_log_switch)).setChecked(true);
            BackdoorPreferences prefs = new BackdoorPreferences(backdoor);
            assertTrue(prefs.getBoolean("server_name_debug_enable", false) && prefs.getBoolean("log_debug_enable", false));

            backdoor.findViewById(R.id.activity_backdoor_servername_layout).performClick();
            ServerNameActivity servers = next(backdoor, ServerNameActivity.class);
            ListView list = (ListView) servers.findViewById(R.id.activity_servername_listView);
            // The server list starts with a single entry.
            assertEquals(1, list.getAdapter().getCount());
            String dead = "http://" + System.getProperty("standin.ip") + ":9/api/";
            String live = StandIn.server().baseUrl() + "api/";
            addServer(servers, dead);
            addServer(servers, live);
            // A repeat address is ignored, so four entries remain: the first, dead, live and the
            // unreachable host.
            addServer(servers, live);               // a duplicate is not added
            addServer(servers, "http://gone.example/");
            assertEquals(4, list.getAdapter().getCount());
            // A long press and the first dialog item delete entry 3; the same on entry 0 leaves it
            // in place, so three remain.
            list.getChildAt(3).performLongClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            list.getChildAt(0).performLongClick();  // the first entry stays
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            idle();
            assertEquals(3, list.getAdapter().getCount());

            // Position 1 is the dead server; its feedback must fail with ✕ and leave the store's
            // feedback count unchanged.
            list.performItemClick(list.getChildAt(1), 1, 0);
            int sent = store().feedback.size();
            FeedbackActivity lost = restartAndSendFeedback("发往关闭的服务器");
            assertEquals(dead, RestClient.baseUrl);
            StandIn.waitFor(() -> shows(lost, "\u2715"));
            assertEquals(sent, store().feedback.size());

            // Position 2 is the live server; its feedback must reach the store with the signed-in
            // user's id.
            list.performItemClick(list.getChildAt(2), 2, 0);
            FeedbackActivity reached = restartAndSendFeedback("发往所选服务器");
            assertEquals(live, RestClient.baseUrl);
            StandIn.waitFor(() -> shows(reached, "感谢你的反馈"));
            assertTrue(store().feedback.stream().anyMatch(
                    f -> f.get("uid").equals(me.id) && "发往所选服务器".equals(f.get("message"))));
        } finally {
            // baseUrl is static, so restoring it keeps later tests on the default server.
            RestClient.baseUrl = standard;
        }
    }
}
