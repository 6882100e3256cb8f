package com.briredex.lanhou.activity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.home.ActivityFragment;
import com.briredex.lanhou.activity.home.HomeActivity;

import org.robolectric.Robolectric;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the activities area: follow the app's own Intents to the next screen. */
final class Screens {

    private Screens() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen `from` started last, which must be a `type`, built from that Intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the title bar's index-th right-hand action. */
    static void action(Activity activity, int index) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.title_bar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(index).performClick();
    }

    /** The home screen opened on its activities tab. */
    static HomeActivity homeOnActivities() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((android.support.v4.app.FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        idle();
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    static ActivityFragment activityTab(HomeActivity home) {
        return (ActivityFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    /** An activity made on the server by `uid` (a creator and member), open for joining. */
    static Store.Act act(long uid, long cid, String name, int maxnun) {
        Store.Act a = new Store.Act();
        Store store = StandIn.server().store();
        synchronized (store) {
            do {
                a.id = 9000000 + (long) (Math.random() * 1000000);
            } while (store.acts.containsKey(a.id));
            a.uid = uid; a.cid = cid; a.tid = 1; a.name = name; a.maxnun = maxnun;
            a.activetime = "2030-01-01 09:00"; a.dateline = "2026-01-01 00:00:00";
            a.members.add(uid);
            store.acts.put(a.id, a);
        }
        return a;
    }

    /** The first view of this type in the tree, depth first. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the HUD now shown over the screen ("" if none). */
    static String hud(Activity activity) {
        if (!SVProgressHUD.isShowing(activity)) return "";
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        return texts(decor.getChildAt(decor.getChildCount() - 1));
    }

    /** The texts of the TextViews in the tree, each followed by a newline. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        return out.toString();
    }

    static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }
}
