package com.briredex.lanhou.activity.activity;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.home.ActivityFragment;
import com.briredex.lanhou.activity.home.HomeActivity;

import standin.server.Store;

import static com.briredex.lanhou.Screens.home;
import static com.briredex.lanhou.Screens.store;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers of the activities area: the activities tab, activities on the server. */
final class Screens {

    private Screens() {
    }

    /** The home screen opened on its activities tab. */
    static HomeActivity homeOnActivities() {
        HomeActivity home = home(2);
        shadowOf(home).clearNextStartedActivities();
        return home;
    }

    static ActivityFragment activityTab(HomeActivity home) {
        return (ActivityFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
    }

    /** An activity made on the server by `uid` (a creator and member), open for joining. */
    static Store.Act act(long uid, long cid, String name, int maxnun) {
        Store.Act a = new Store.Act();
        Store store = store();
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
}
