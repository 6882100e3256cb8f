package com.briredex.lanhou.club;

import android.app.Activity;

import com.briredex.lanhou.StandIn;

import standin.server.Store;

import static com.briredex.lanhou.Screens.hud;
import static com.briredex.lanhou.Screens.store;

/** Helpers of the club tests: wait for a HUD's result, seed clubs. */
final class Clubs {

    private Clubs() {
    }

    /** Waits until the activity's HUD shows a result (✓ or ✕) and returns its text. */
    static String hudResult(Activity activity) throws Exception {
        StandIn.waitFor(() -> hud(activity).startsWith("\u2713") || hud(activity).startsWith("\u2715"));
        return hud(activity);
    }

    /** A club on the server created by `owner`, with the other members given. */
    static Store.Club club(long owner, String name, long... members) {
        Store store = store();
        synchronized (store) {
            Store.Club k = new Store.Club();
            k.id = 900000 + store.clubs.size() + store.users.size() * 100;
            while (store.clubs.containsKey(k.id)) k.id++;
            k.uid = owner;
            k.tid = 1;
            k.name = name;
            k.information = name + "的简介";
            k.members.add(owner);
            for (long m : members) k.members.add(m);
            store.clubs.put(k.id, k);
            return k;
        }
    }
}
