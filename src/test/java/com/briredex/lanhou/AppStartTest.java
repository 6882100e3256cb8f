/*
 * Robolectric test of the launch path. It builds the splash screen, lets its clock run, and checks
 * that it started the home screen and finished. It then builds the home screen from that Intent
 * and walks all four tabs. Along the way it reads the manifest's exported flags for three screens
 * and scans the application's broadcasts for a badge reset, and it ends by drawing the home window
 * to a PNG.
 */
package com.briredex.lanhou;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.ImageView;
import android.support.v4.app.FragmentTabHost;

import com.briredex.lanhou.activity.SplashActivity;
import com.briredex.lanhou.activity.home.ActivityFragment;
import com.briredex.lanhou.activity.home.ClubFragment;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.home.MsgFragment;
import com.briredex.lanhou.activity.home.NearbyFragment;
import com.briredex.lanhou.activity.message.ConversationActivity;
import com.briredex.lanhou.activity.message.SubConversationListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the splash screen opens the home screen with its four tabs (and writes its screenshot). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void splashOpensHomeWithFourTabs() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock on 2 s, so any step the splash screen delays has run
        // before the started Intent is read.
        idle(2000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The launcher is open to other apps; the IM screens, reached only from within, are not.
        PackageManager pm = splash.getPackageManager();
        assertTrue(pm.getActivityInfo(new ComponentName(splash, SplashActivity.class), 0).exported);
        assertFalse(pm.getActivityInfo(new ComponentName(splash, ConversationActivity.class), 0).exported);
        assertFalse(pm.getActivityInfo(new ComponentName(splash, SubConversationListActivity.class), 0).exported);

        // Built from the splash screen's own Intent, so the home screen receives whatever extras
        // it was sent.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        idle(1000);
        FragmentTabHost tabs = (FragmentTabHost) home.findViewById(android.R.id.tabhost);
        assertEquals(0, tabs.getCurrentTab());
        // Logged out, the Nearby avatar (the way into Me and log-in) shows the default picture.
        assertNotNull(((ImageView) home.findViewById(R.id.fragment_nearby_avatar_imageView)).getDrawable());
        Class<?>[] fragments = {NearbyFragment.class, ClubFragment.class, ActivityFragment.class, MsgFragment.class};
        // Walks from the last tab down to 0. Because the host starts on tab 0, each setCurrentTab
        // is a real change, and the last one brings tab 0 back.
        for (int i = fragments.length - 1; i >= 0; i--) {
            tabs.setCurrentTab(i);
            idle();
            assertEquals(i, tabs.getCurrentTab());
            // The fragment now in the tab container must be the class listed for that tab.
            Object shown = home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
            assertEquals(fragments[i], shown.getClass());
        }
        // Each resume of the home screen clears the launcher's unread badge.
        boolean badgeCleared = false;
        for (Intent sent : shadowOf(home.getApplication()).getBroadcastIntents()) {
            // A missing extra reads as -1, so only an explicit count of 0 counts; |= keeps any
            // single match among all the broadcasts.
            badgeCleared |= "android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())
                    && sent.getIntExtra("badge_count", -1) == 0;
        }
        assertTrue(badgeCleared);
        StandIn.screenshot(home, "target/home.png");
    }
}
