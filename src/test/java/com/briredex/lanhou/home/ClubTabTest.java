package com.briredex.lanhou.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.club.detail.UserClubActivity;
import com.briredex.lanhou.activity.club.search.ClubSearchActivity;
import com.briredex.lanhou.activity.home.ClubFragment;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The club tab (certification, sport type, paging, "+" menu) and the club search. */
@RunWith(RobolectricTestRunner.class)
public class ClubTabTest {

    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** Adds n clubs of sport type 5 (羽毛球), certified or not, named prefix + i. */
    static void seed(int n, int auth, String prefix, long firstId) {
        // Ids run from firstId to firstId + n - 1, with sport type 5 and the given is_auth; no
        // owner is set.
        for (int i = 0; i < n; i++) {
            Store.Club k = new Store.Club();
            k.id = firstId + i;
            k.tid = 5;
            k.is_auth = auth;
            k.name = prefix + i;
            store().clubs.put(k.id, k);
        }
    }

    @Test
    public void browsesByCertificationAndSportTypePageByPage() throws Exception {
        Store store = store();
        // Eleven certified clubs, so with only these matching, the pages show 10 and then 11; the
        // single uncertified club must be filtered out.
        seed(11, 1, "认证羽球", 1390701300L);
        seed(1, 0, "普通羽球", 1390701400L);
        // Signs out so the "+" menu's create entry first leads to the login screen.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();

        HomeActivity home = home(1);
        ClubFragment fragment = (ClubFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        PullToRefreshListView refresh = (PullToRefreshListView) home.findViewById(R.id.fragment_club_listView);
        ListView list = refresh.getRefreshableView();
        idle(300);
        StandIn.waitFor(() -> !Tabs.items(list).isEmpty());

        // "certified", then sport type 羽毛球 (5th type)
        home.findViewById(R.id.vft_button1).performClick();
        // Position 1 of the first popup selects clubs with is_auth 1.
        popupList().performItemClick(null, 1, 1);
        settle();
        home.findViewById(R.id.vft_button2).performClick();
        // The type list comes from the server, so position 4 exists only once more than 4 entries
        // have loaded.
        StandIn.waitFor(() -> popupList().getAdapter().getCount() > 4);   // the sport types come from the server
        popupList().performItemClick(null, 4, 4);
        idle(300);
        // Counts every certified type-5 club in the store, including any the test didn't seed.
        long matching = store.clubs.values().stream().filter(k -> k.tid == 5 && k.is_auth == 1).count();
        StandIn.waitFor(() -> Tabs.items(list).size() == Math.min(10, matching)
                && Tabs.<ClubModel>items(list).stream().allMatch(m -> m.is_auth == 1 && "羽毛球".equals(m.tname)));
        settle();   // no first-page load still on its way
        fragment.onPullUpToRefresh(refresh);
        StandIn.waitFor(() -> Tabs.items(list).size() == Math.min(20, matching));
        List<ClubModel> shown = Tabs.items(list);
        // Cross-checks each shown club against the store by id.
        for (ClubModel m : shown) {
            assertTrue(store.clubs.get(m.id).is_auth == 1 && store.clubs.get(m.id).tid == 5);
        }

        // List position 2 opens shown.get(1), since list positions run one ahead.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown.get(1).id, detail.getLongExtra("cid", 0));

        // "+" → "create club" needs a login; "my clubs" opens the signed-in user's clubs
        ViewGroup bar = (ViewGroup) fragment.getView().findViewById(R.id.title_bar);
        titleAction(bar, 0).performClick();
        // Menu position 0, "create club", leads to login while signed out.
        popupList().performItemClick(null, 0, 0);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        long me = StandIn.signIn("13907001301");
        titleAction(bar, 0).performClick();
        // Once signed in, position 1 opens UserClubActivity for the signed-in uid.
        popupList().performItemClick(null, 1, 1);
        Intent mine = shadowOf(home).getNextStartedActivity();
        assertEquals(UserClubActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(me, mine.getLongExtra("uid", 0));
    }

    @Test
    public void searchesClubsPageByPage() throws Exception {
        // Clubs 飞羽部落0 to 飞羽部落10 get ids 1390701500 to 1390701510.
        seed(11, 0, "飞羽部落", 1390701500L);
        HomeActivity home = home(1);
        home.findViewById(R.id.vft_search_bar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ClubSearchActivity search = Robolectric.buildActivity(ClubSearchActivity.class, intent).setup().get();
        PullToRefreshListView refresh = (PullToRefreshListView) search.findViewById(R.id.activity_club_search_listView);
        ListView list = refresh.getRefreshableView();

        ((EditText) search.findViewById(R.id.activity_club_search_editText)).setText("飞羽");
        search.findViewById(R.id.activity_club_search_textView).performClick();
        StandIn.waitFor(() -> Tabs.items(list).size() == 10);
        settle();   // no first-page load still on its way
        search.onPullUpToRefresh(refresh);
        // The first page holds 10 results and the pull-up adds the 11th.
        StandIn.waitFor(() -> Tabs.items(list).size() == 11);
        List<ClubModel> shown = Tabs.items(list);
        // Results run from the highest id down, so 飞羽部落10 is first and 飞羽部落0 is last.
        assertEquals("飞羽部落10", shown.get(0).name);
        assertEquals("飞羽部落0", shown.get(10).name);

        // List position 11 is shown.get(10), the club with the lowest id, 1390701500.
        list.performItemClick(null, 11, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1390701500L, detail.getLongExtra("cid", 0));
    }
}
