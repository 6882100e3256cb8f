/*
 * Tests the home screen's nearby tab under Robolectric. The first test seeds a near club and
 * activity plus a far club, and fixes the device location. It then checks row order, that the
 * fetched data is cached under "nearbyData", that rows and the club avatar open their screens,
 * that the "+" menu needs a login, and that the section's "more" link switches tabs. The second
 * test pre-fills the cache and points RestClient at a closed port to check the offline display.
 * The third follows an ad page to the web screen. home, list and rowText are also used by other
 * tests in the package.
 */
package com.briredex.lanhou.home;

import android.content.Intent;
import android.location.Location;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.anupcowkur.reservoir.ReservoirPutCallback;
import com.briredex.lanhou.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.create.CreateActivityActivity;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.common.WebActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.manager.location.LocationManager;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.RestClient;
import com.briredex.lanhou.sdk.model.ad.AdModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.nearby.NearbyModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby tab (ads, nearby clubs, venues and activities, its cache, "+" menu) and an ad's link. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * setup() runs create, start and resume, so the nearby tab's views exist when this returns.
     */
    static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * The sticky-header list wraps a plain ListView, which callers reach with getWrappedList when
     * they need item clicks.
     */
    static StickyListHeadersListView list(HomeActivity home) {
        return (StickyListHeadersListView) home.findViewById(R.id.fragment_nearby_listView);
    }

    /**
     * Binds a new row view through the adapter and reads one TextView from it, so it works whether
     * or not the row is on screen.
     */
    static String rowText(StickyListHeadersListView list, int position, int textId) {
        View row = list.getAdapter().getView(position, null, list.getWrappedList());
        return text(row, textId);
    }

    @Test
    public void showsAdsAndNearbyContentCachesItAndOpensEach() throws Exception {
        // the device is at the West Lake; a newer club and activity far away come after the near ones
        Store store = store();
        // The near club and activity sit exactly at the location fed to LocationManager below; far
        // is placed far from it.
        Store.Club club = new Store.Club();
        club.id = 1390700101L;
        club.name = "近邻部落";
        club.latitude = 30.2592;
        club.longitude = 120.13;
        store.clubs.put(club.id, club);
        Store.Act act = new Store.Act();
        act.id = 1390700102L;
        act.name = "近邻夜跑";
        act.latitude = 30.2592;
        act.longitude = 120.13;
        store.acts.put(act.id, act);
        Store.Club far = new Store.Club();
        far.id = 1390700103L;
        far.name = "远方部落";
        far.latitude = 39.9;
        far.longitude = 116.4;
        store.clubs.put(far.id, far);
        // A fix with the current time is pushed straight into LocationManager, giving the position
        // that the nearby request uses.
        Location here = new Location("gps");
        here.setLatitude(30.2592);
        here.setLongitude(120.13);
        here.setTime(System.currentTimeMillis());
        LocationManager.getInstance(RuntimeEnvironment.getApplication()).onLocationChanged(here);
        // Signed out, so the "+" menu below first sends the user to login.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();

        HomeActivity home = home();
        StickyListHeadersListView list = list(home);
        TextView adTitle = (TextView) home.findViewById(R.id.header_nearby_banner_ads_textView);
        // Ads and nearby rows arrive separately, so the wait covers both more than two rows and a
        // non-empty ad title.
        StandIn.waitFor(() -> list.getAdapter().getCount() > 2 && adTitle.getText().length() > 0);
        assertEquals(store.ads.get(0).get("title"), adTitle.getText().toString());
        // Adapter row 0 is the clubs row, row 1 the venues row and row 2 the first activity; the
        // venue name comes from data already in the store, not from this test.
        assertEquals("近邻部落", rowText(list, 0, R.id.item_nearby_club_1_name_textView));
        assertEquals("近邻夜跑", rowText(list, 2, R.id.item_activity_name_textView));
        assertEquals("西湖体育馆", rowText(list, 1, R.id.item_nearby_venues_1_name_textView));

        // the network copy is cached under "nearbyData"
        NearbyModel[] cached = new NearbyModel[1];
        // The cache is read asynchronously inside the poll, and the looper is idled so the
        // callback runs; the check passes once the cached activity count equals the row count
        // minus the club and venue rows.
        StandIn.waitFor(() -> {
            Reservoir.getAsync("nearbyData", NearbyModel.class, new ReservoirGetCallback<NearbyModel>() {
                public void onSuccess(NearbyModel m) { cached[0] = m; }
                public void onFailure(Exception e) { }
            });
            idle();
            return cached[0] != null && cached[0].actives.size() == list.getAdapter().getCount() - 2;
        });

        // an activity row (after the banner header and the club and venue rows) opens its detail
        ListView rows = list.getWrappedList();
        // Position 3 on the wrapped list is the first activity, after the banner header and the
        // club and venue rows.
        rows.performItemClick(null, 3, 0);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(act.id, detail.getLongExtra("aid", 0));
        // The club row is bound afresh and its first avatar is clicked; that avatar opens the
        // club's detail with its id as "cid".
        View clubRow = list.getAdapter().getView(0, null, rows);
        clubRow.findViewById(R.id.item_nearby_club_1_avatar_imageView).performClick();
        Intent clubDetail = shadowOf(home).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), clubDetail.getComponent().getClassName());
        assertEquals(club.id, clubDetail.getLongExtra("cid", 0));

        // "+" menu: creating needs a login
        home.findViewById(R.id.fragment_nearby_action_button).performClick();
        // Robolectric records the latest popup on the application, which is how the menu shown by
        // "+" is found.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView menu = (ListView) popup.getContentView();
        // Item 1 is the entry that, once signed in, opens CreateActivityActivity; while signed out
        // it opens LoginActivity instead.
        menu.performItemClick(null, 1, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        StandIn.signIn("13907000101");
        // The button is clicked again to reshow the popup before the same item is tapped.
        home.findViewById(R.id.fragment_nearby_action_button).performClick();
        menu.performItemClick(null, 1, 1);
        assertEquals(CreateActivityActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // "more activities" switches to the activity tab, from the header as bound for a later activity row too
        list.getAdapter().getHeaderView(3, null, rows).findViewById(R.id.section_header_more_textView).performClick();
        idle();
        assertEquals(2, ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).getCurrentTab());
    }

    @Test
    public void offlineShowsTheCachedCopy() throws Exception {
        // One cached club, no activities and one ad are written with putAsync; the counter reaches
        // 2 only when both writes have succeeded, so the screen built afterwards finds the cache.
        NearbyModel model = new NearbyModel();
        model.actives = new ArrayList<>();
        ClubModel club = new ClubModel(1, "缓存部落", "", "", 0, 1, "");
        model.clubs = Collections.singletonList(club);
        AdModel ad = new AdModel();
        ad.title = "缓存广告";
        int[] put = new int[1];
        ReservoirPutCallback done = new ReservoirPutCallback() {
            public void onSuccess() { put[0]++; }
            public void onFailure(Exception e) { }
        };
        Reservoir.putAsync("nearbyData", model, done);
        Reservoir.putAsync("nearbyBannerData", Collections.singletonList(ad), done);
        StandIn.waitFor(() -> put[0] == 2);
        String base = RestClient.baseUrl;
        // Port 9 is closed, so every request fails and only the cache can fill the screen; baseUrl
        // is static, hence the restore in finally.
        RestClient.baseUrl = "http://" + System.getProperty("standin.ip") + ":9/api/";   // a closed port
        try {
            HomeActivity home = home();
            StickyListHeadersListView list = list(home);
            // Exactly two rows must appear from the cache alone.
            StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
            assertEquals("缓存部落", rowText(list, 0, R.id.item_nearby_club_1_name_textView));
            // The slots with no club keep the layout's placeholder.
            View clubRow = list.getAdapter().getView(0, null, list.getWrappedList());
            // With only one cached club, the second avatar slot keeps the layout's drawable.
            assertNotNull(((ImageView) clubRow.findViewById(R.id.item_nearby_club_2_avatar_imageView)).getDrawable());
            StandIn.waitFor(() -> findText(home.findViewById(R.id.header_nearby_banner_ads_textView), "缓存广告") != null);
            // The progress layout shows content rather than an error even though the network
            // failed.
            assertTrue(((ProgressLayout) home.findViewById(R.id.progress_layout)).isContent());
        } finally {
            RestClient.baseUrl = base;
        }
    }

    @Test
    public void adPageOpensItsLink() throws Exception {
        HomeActivity home = home();
        ViewGroup banner = (ViewGroup) home.findViewById(R.id.header_nearby_banner_ads_banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The banner's first child is its ViewPager; waiting for an adapter and a page means the
        // ads have loaded before the click.
        StandIn.waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The expected URL is the first ad's link in the store, which must arrive as the "url"
        // extra.
        String link = (String) store().ads.get(0).get("link");
        assertEquals(link, intent.getStringExtra("url"));

        // Building WebActivity from the same Intent checks that it loads that URL into its WebView
        // and does not finish itself.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = (WebView) web.findViewById(R.id.activity_web_webView);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        assertFalse(web.isFinishing());
    }
}
