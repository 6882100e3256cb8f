/*
 * Drives the nearby search screen end to end under Robolectric. The test seeds one user, one club,
 * one activity and one venue whose names share a keyword. searchAndOpen then opens the search
 * screen from the home screen's search bar and checks three things: an empty keyword loads
 * nothing, the keyword gives exactly four rows, and tapping each row starts the matching screen
 * with the right id extra. The seeded venue is removed afterwards so that it does not change venue
 * counts elsewhere.
 */
package com.briredex.lanhou.home;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.nearby.NearbySearchActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.activity.venue.VenueDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search everything nearby from the nearby tab's search bar; each kind of result opens its own screen. */
@RunWith(RobolectricTestRunner.class)
public class NearbySearchTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void findsUsersClubsActivitiesAndVenuesAndOpensEach() throws Exception {
        // All four records share 翠微湖 in their names, so a single search matches every kind; the
        // user comes from signUp, and the club, activity and venue are put straight into the
        // store's maps keyed by their ids.
        Store store = store();
        Store.User user = store.signUp("13907000901", "x");
        user.username = "翠微湖跑者";
        Store.Club club = new Store.Club();
        club.id = 1390700901L;
        club.name = "翠微湖部落";
        store.clubs.put(club.id, club);
        Store.Act act = new Store.Act();
        act.id = 1390700902L;
        act.name = "翠微湖夜跑";
        store.acts.put(act.id, act);
        Store.Venue venue = new Store.Venue();
        venue.id = 1390700903L;
        venue.name = "翠微湖场馆";
        store.venues.put(venue.id, venue);
        // try/finally removes the venue even when an assertion inside searchAndOpen fails.
        try {
            searchAndOpen(user.id, club.id, act.id, venue.id);
        } finally {
            store.venues.remove(venue.id); // other areas count the seeded venues
        }
    }

    private void searchAndOpen(long uid, long cid, long aid, long vid) throws Exception {
        // Reuses NearbyTest.home(), so the search bar is reached from a freshly set up
        // HomeActivity.
        HomeActivity home = NearbyTest.home();
        home.findViewById(R.id.fragment_nearby_searchbar_editText).performClick();
        // A click only records the Intent under Robolectric; the search activity is then built
        // from that same Intent, so it sees whatever extras the home screen put in.
        Intent intent = shadowOf(home).getNextStartedActivity();
        NearbySearchActivity search = Robolectric.buildActivity(NearbySearchActivity.class, intent).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) search.findViewById(R.id.activity_nearby_search_listView);
        TextView button = (TextView) search.findViewById(R.id.activity_nearby_search_textView);

        // an empty keyword sends nothing
        button.performClick();
        // The sleep and the idled main looper give a request, if one had been sent, time to answer
        // and post its rows, so the zero below means nothing was loaded rather than not loaded
        // yet.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getCount());

        ((EditText) search.findViewById(R.id.activity_nearby_search_editText)).setText("翠微湖");
        button.performClick();
        // waitFor only polls until rows appear; the exact count is asserted after it.
        StandIn.waitFor(() -> list.getAdapter().getCount() > 0);
        // 1 user, 1 club, 1 activity, 1 venue
        assertEquals(4, list.getAdapter().getCount());
        ListView rows = list.getWrappedList();
        // Each entry holds the expected screen class, the name of its long extra and the expected
        // id, in row order: user, club, activity, venue; index i doubles as the clicked position.
        Object[][] expected = {{UserActivity.class, "uid", uid}, {ClubDetailActivity.class, "cid", cid},
                {ActivityDetailActivity.class, "aid", aid}, {VenueDetailActivity.class, "vid", vid}};
        for (int i = 0; i < expected.length; i++) {
            // A null view and id 0 suffice because the target is picked from the position.
            rows.performItemClick(null, i, 0);
            Intent next = shadowOf(search).getNextStartedActivity();
            assertEquals(((Class<?>) expected[i][0]).getName(), next.getComponent().getClassName());
            // getLongExtra falls back to 0, so a missing extra fails against the nonzero seeded
            // ids.
            assertEquals(expected[i][2], next.getLongExtra((String) expected[i][1], 0));
        }

        // searching again clears the old rows at once, while the new results load
        button.performClick();
        // Asserted right after the click without waiting, so the adapter must be emptied before
        // the new request answers.
        assertEquals(0, list.getAdapter().getCount());
    }
}
