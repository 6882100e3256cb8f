package com.briredex.lanhou.home;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.activity.search.ActivitySearchActivity;
import com.briredex.lanhou.activity.activity.user.UserActivityActivity;
import com.briredex.lanhou.activity.home.ActivityFragment;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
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

/** The activity tab (filter, sport type, paging, "+" menu) and the activity search. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest {

    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** Adds n activities of the sport type (8 = 登山) with the status, named prefix + i, owned by uid. */
    static void seed(int n, int status, String prefix, long uid, long firstId) {
        // Ids run from firstId to firstId + n - 1 with names prefix0 to prefix(n-1); e.g. seed(12,
        // 1, "山顶", uid, 1390701000L) gives ids 1390701000 to 1390701011, named 山顶0 to 山顶11.
        for (int i = 0; i < n; i++) {
            Store.Act a = new Store.Act();
            a.id = firstId + i;
            a.tid = 8;
            a.status = status;
            a.uid = uid;
            a.name = prefix + i;
            a.maxnun = 5;
            store().acts.put(a.id, a);
        }
    }

    @Test
    public void browsesByFilterAndSportTypePageByPage() throws Exception {
        Store store = store();
        // signUp creates the owner in the store without signing in.
        long uid = store.signUp("13907001001", "x").id;
        seed(12, 1, "山顶", uid, 1390701000L);
        // One status-0 activity that the "ended" filter must exclude.
        seed(1, 0, "山脚", uid, 1390701100L);
        // The tab is browsed signed out, so the "+" menu below first leads to the login screen.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();

        HomeActivity home = home(2);
        ActivityFragment fragment = (ActivityFragment) home.getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        PullToRefreshListView refresh = (PullToRefreshListView) home.findViewById(R.id.fragment_activity_listView);
        ListView list = refresh.getRefreshableView();
        // Waits for the unfiltered first page before touching the filters.
        idle(300);
        StandIn.waitFor(() -> !Tabs.items(list).isEmpty());

        // filter "ended", then sport type 登山 (8th type)
        home.findViewById(R.id.vft_button1).performClick();
        // Filter position 2 selects the activities the store holds with status 1.
        popupList().performItemClick(null, 2, 2);
        // Lets the filter reload finish before the second popup opens.
        settle();
        home.findViewById(R.id.vft_button2).performClick();
        // The sport types load from the server, so position 7 exists only once more than 7 entries
        // are in.
        StandIn.waitFor(() -> popupList().getAdapter().getCount() > 7);   // the sport types come from the server
        popupList().performItemClick(null, 7, 7);
        idle(300);
        // Counts every matching activity in the store, not only the seeded ones; with just the 12
        // seeded, the first page shows min(10, 12) = 10 and after pull-up min(20, 12) = 12.
        long matching = store.acts.values().stream().filter(a -> a.tid == 8 && a.status == 1).count();
        // The content check keeps an older page of the same size from passing as the filtered one.
        StandIn.waitFor(() -> Tabs.items(list).size() == Math.min(10, matching)
                && Tabs.<ActivityModel>items(list).stream().allMatch(m -> store.acts.get(m.id).tid == 8 && store.acts.get(m.id).status == 1));
        settle();   // no first-page load still on its way
        // A pull-up appends the next page to the shown list.
        fragment.onPullUpToRefresh(refresh);
        StandIn.waitFor(() -> Tabs.items(list).size() == Math.min(20, matching));
        List<ActivityModel> shown = Tabs.items(list);
        assertTrue(shown.stream().allMatch(m -> store.acts.get(m.id).tid == 8 && store.acts.get(m.id).status == 1));

        // a row opens its detail; its avatar opens the poster's profile
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown.get(0).id, detail.getLongExtra("aid", 0));
        // Every seeded activity is owned by uid, so any row's avatar leads to that profile.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_activity_avatar_imageView).performClick();
        Intent user = shadowOf(home).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(uid, user.getLongExtra("uid", 0));

        // "+" → "my activity" needs a login
        titleAction((ViewGroup) fragment.getView().findViewById(R.id.title_bar), 0).performClick();
        popupList().performItemClick(null, 1, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // After signing in, the same menu choice opens the signed-in user's activities.
        long me = StandIn.signIn("13907001002");
        titleAction((ViewGroup) fragment.getView().findViewById(R.id.title_bar), 0).performClick();
        popupList().performItemClick(null, 1, 1);
        Intent mine = shadowOf(home).getNextStartedActivity();
        assertEquals(UserActivityActivity.class.getName(), mine.getComponent().getClassName());
        assertEquals(me, mine.getLongExtra("uid", 0));
    }

    @Test
    public void aFailedLoadOfAnEmptyListShowsTheEmptyMessage() throws Exception {
        // The base URL is restored in finally so later tests don't point at the closed port.
        String base = RestClient.baseUrl;
        RestClient.baseUrl = "http://" + System.getProperty("standin.ip") + ":9/api/";   // a closed port
        try {
            HomeActivity home = home(2);
            idle(300);
            // Every request fails, so the list stays empty and shows no_activities.
            StandIn.waitFor(() -> shows(home, home.getString(R.string.no_activities)));
        } finally {
            RestClient.baseUrl = base;
        }
    }

    @Test
    public void searchesActivitiesPageByPage() throws Exception {
        long uid = store().signUp("13907001101", "x").id;
        // Thirteen activities named 攀岩大会0 to 攀岩大会12, all matching the search text.
        seed(13, 0, "攀岩大会", uid, 1390701200L);
        HomeActivity home = home(2);
        home.findViewById(R.id.vft_search_bar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivitySearchActivity search = Robolectric.buildActivity(ActivitySearchActivity.class, intent).setup().get();
        PullToRefreshListView refresh = (PullToRefreshListView) search.findViewById(R.id.activity_activity_search_listView);
        ListView list = refresh.getRefreshableView();

        ((EditText) search.findViewById(R.id.activity_activity_search_editText)).setText("攀岩大会");
        search.findViewById(R.id.activity_activity_search_textView).performClick();
        // The first page holds 10 results and the pull-up adds the last 3.
        StandIn.waitFor(() -> Tabs.items(list).size() == 10);
        settle();   // no first-page load still on its way
        search.onPullUpToRefresh(refresh);
        StandIn.waitFor(() -> Tabs.items(list).size() == 13);
        // a new search starts again from page 1
        search.findViewById(R.id.activity_activity_search_textView).performClick();
        StandIn.waitFor(() -> Tabs.items(list).size() == 10);
        List<ActivityModel> shown = Tabs.items(list);
        // The last seeded activity, with the highest id, comes first.
        assertEquals("攀岩大会12", shown.get(0).name);

        // List position 2 maps to shown.get(1), one ahead as in the tab.
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(shown.get(1).id, detail.getLongExtra("aid", 0));
    }
}
