/*
 * Checks work the app does with no screen of its own: the update prompt, patch download, push
 * alias and push switch, messaging connection with the notice dot, network loss and return, and
 * request logging. Each test steers the server by editing its Store, then waits through
 * StandIn.waitFor or settle() for the app to react. Store entries a test changes are put back in
 * finally blocks. Two tests clear a singleton's static instance by reflection so that it starts
 * fresh.
 */
package com.briredex.lanhou.background;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.SplashActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.manager.network.NetworkMonitor;
import com.briredex.lanhou.manager.patch.PatchLoader;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.library.helper.DeviceUuidFactory;

import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The work the app does with no screen of its own. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * idle(2000) runs the main looper long enough for the splash to start its next screen. Home is
     * then built from that very Intent, so it gets whatever the splash put in it.
     */
    private HomeActivity startHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    @Test
    public void homeOffersAnUpdateOnlyWhenTheServerHasANewerVersion() throws Exception {
        Map<String, Object> update = store().update;
        // With the update entry as it stands, home must show no dialog.
        startHome();
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Code 2 and version 1.1 are above the values restored below, 1 and 1.0, so home must now
        // offer the update.
        update.put("code", 2);
        update.put("version", "1.1");
        try {
            startHome();
            StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        } finally {
            update.put("code", 1);
            update.put("version", "1.0");
        }
    }

    @Test
    public void patchListedForThisVersionIsKept() throws Exception {
        Store store = store();
        // "patched" is seven bytes in UTF-8, which is the length checked on the kept file.
        store.files.put("fix-1.patch", "patched".getBytes("UTF-8"));
        Map<String, Object> item = new HashMap<>();
        item.put("url", StandIn.server().baseUrl() + "files/fix-1.patch");
        item.put("datetime", "2026-12-16 10:00:00");
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(item);
        // The loader keeps a patch listed under 1.0 at patch/1.0 inside the app's files directory.
        store.patches.put("1.0", list);
        try {
            Application app = RuntimeEnvironment.getApplication();
            PatchLoader.INSTANCE.init(app);
            File kept = new File(new File(new File(app.getFilesDir(), "patch"), "1.0"), "fix-1.patch");
            // Polls until the download has written the file.
            StandIn.waitFor(kept::exists);
            assertEquals(7, kept.length());
        } finally {
            store.patches.remove("1.0");
        }
    }

    @Test
    public void homeRegistersThePushAliasAndSettingsStopPush() throws Exception {
        HomeActivity home = startHome();
        settle();
        // The push alias that home sets is the device's uuid string.
        assertEquals(new DeviceUuidFactory(home.getApplicationContext()).getDeviceUuidString(), JPushInterface.getAlias());

        long uid = StandIn.signIn("13914000001");
        settle();   // the login's own settings have landed
        // push_enable set to 0 in the Store, read back by fetchSettings, must stop push; set to 1,
        // it must resume it.
        store().users.get(uid).push_enable = 0;
        SessionManager.getInstance(home).fetchSettings();
        StandIn.waitFor(() -> JPushInterface.isPushStopped(home));
        // settle() lets the stop finish before the setting is changed back.
        settle();
        store().users.get(uid).push_enable = 1;
        SessionManager.getInstance(home).fetchSettings();
        StandIn.waitFor(() -> !JPushInterface.isPushStopped(home));
    }

    @Test
    public void sessionSyncConnectsMessagingAndRaisesTheNoticeDot() throws Exception {
        // A new process: no session, no poll timer left from an earlier login.
        ReflectionHelpers.setStaticField(SessionManager.class, "instance", null);
        // Clearing the flag first means only this sign-in's sync can raise the dot.
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        session.setHasNewNotice(false);
        StandIn.signIn("13914000002");
        StandIn.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatus.CONNECTED);
        StandIn.waitFor(session::hasNewNotice);
    }

    @Test
    public void goingOfflineShowsTheToastAndBackOnlineHomeResyncs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One process holds one monitor; a test's application is a new process.
        ReflectionHelpers.setStaticField(NetworkMonitor.class, "instance", null);
        NetworkMonitor.getInstance(app).startObserving();
        long uid = StandIn.signIn("13914000004");
        startHome();
        // The live network info is kept so it can be put back after going offline.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The monitor learns of the change only through the connectivity broadcast sent after the
        // active network is removed.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.waitFor(() -> app.getString(R.string.network_is_unavailable_please_check_the_network_connection)
                .equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(NetworkMonitor.getInstance(app).isConnected());

        // The name is changed on the server while the app is offline, so seeing it later shows
        // home fetched the user again after reconnecting.
        StandIn.server().store().users.get(uid).username = "重新上线";
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.waitFor(() -> "重新上线".equals(SessionManager.getInstance(app).getNickname()));
    }

    @Test
    public void eachRequestAndItsResultAreLoggedOnce() throws Exception {
        StandIn.signIn("13914000003");
        // Waits until at least one settings result, marked by push_enable, has been logged.
        StandIn.waitFor(() -> count("result = ", "push_enable") > 0);
        settle();
        // One line for each settings request and one for each of its results (a timer or screen
        // of the running app may have asked too).
        assertTrue(count("url = ", "user/getUserSettings") > 0);
        assertEquals(count("url = ", "user/getUserSettings"), count("result = ", "push_enable"));
    }

    /**
     * Counts log lines whose message holds both substrings; lines with no message are skipped.
     */
    private static int count(String a, String b) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(a) && item.msg.contains(b)) {
                n++;
            }
        }
        return n;
    }
}
