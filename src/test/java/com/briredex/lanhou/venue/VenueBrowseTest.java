/*
 * Robolectric tests of finding and viewing venues: from the home screen's nearby list to the full
 * list and search, then a venue's detail with its contact tip, photo banner, map and book button.
 * names() binds every adapter position and keeps only rows that have a name view, so header and
 * footer drop out. The full list is compared with the names in store().venues, in that map's
 * iteration order. A venue id missing from the store checks the detail's error path.
 */
package com.briredex.lanhou.venue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.venue.VenueDetailActivity;
import com.briredex.lanhou.activity.venue.VenueMapActivity;
import com.briredex.lanhou.activity.venue.VenueSearchActivity;
import com.briredex.lanhou.activity.venue.VenuesActivity;
import com.briredex.lanhou.activity.venue.order.VenueOrderEventActivity;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browse and search venues, view one (photos, map, copy its contact). */
@RunWith(RobolectricTestRunner.class)
public class VenueBrowseTest {

    @Rule
    public StandIn standIn = new StandIn();

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every position is bound fresh, header and footer included. Only ViewGroup rows that
            // contain the name view are counted.
            Object row = list.getAdapter().getView(i, null, list);
            if (row instanceof ViewGroup) {
                TextView name = ((View) row).findViewById(R.id.item_venues_name_textView);
                if (name != null) names.add(name.getText().toString());
            }
        }
        return names;
    }

    @Test
    public void browseFromNearbyThenSearchAndOpenOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StickyListHeadersListView nearby = (StickyListHeadersListView) home.findViewById(R.id.fragment_nearby_listView);
        // The adapter must exist and hold more than one entry before a section header can be asked
        // for.
        StandIn.waitFor(() -> nearby.getAdapter() != null && nearby.getAdapter().getCount() > 1);
        View header = ((se.emilsjolander.stickylistheaders.StickyListHeadersAdapter) nearby.getAdapter()).getHeaderView(1, null, nearby);
        // The header of position 1's section has a "more" view, and tapping it opens the full
        // venue list.
        header.findViewById(R.id.section_header_more_textView).performClick();

        VenuesActivity venues = Robolectric.buildActivity(VenuesActivity.class, started(home)).setup().get();
        ListView list = ((PullToRefreshListView) venues.findViewById(R.id.activity_venue_listView)).getRefreshableView();
        idle(300);   // the first load is posted 300 ms on
        // More than two entries means at least one venue besides header and footer.
        StandIn.waitFor(() -> list.getAdapter().getCount() > 2);
        List<String> expected = new ArrayList<>();
        // The expected names follow the store map's own order, so the list must show the venues in
        // that order.
        for (Store.Venue v : store().venues.values()) expected.add(v.name);
        assertEquals(expected, names(list));

        venues.findViewById(R.id.activity_venue_search_bar).performClick();
        VenueSearchActivity search = Robolectric.buildActivity(VenueSearchActivity.class, started(venues)).setup().get();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.activity_venue_search_listView)).getRefreshableView();
        search.findViewById(R.id.activity_venue_search_textView).performClick();   // empty keyword: no search
        idle(300);
        assertEquals(2, found.getAdapter().getCount());                              // header + footer only
        PullToRefreshListView pull = (PullToRefreshListView) search.findViewById(R.id.activity_venue_search_listView);
        pull.setRefreshing();                                                        // pull up before any search
        idle(300);
        // With no search made, the pull-up ends by itself within the 300 ms.
        assertFalse(pull.isRefreshing());
        ((EditText) search.findViewById(R.id.activity_venue_search_editText)).setText("羽毛球");
        search.findViewById(R.id.activity_venue_search_textView).performClick();
        StandIn.waitFor(() -> found.getAdapter().getCount() > 2);
        // Only one stored venue matches the typed keyword.
        assertEquals(List.of("滨江羽毛球中心"), names(found));

        // Position 1 is the first result after the header, and tapping it starts the detail with
        // that venue's id.
        found.performItemClick(null, 1, 0);
        Intent detail = started(search);
        assertEquals(VenueDetailActivity.class.getName(), detail.getComponent().getClassName());
        Store.Venue badminton = store().venues.values().stream().filter(v -> v.name.equals("滨江羽毛球中心")).findFirst().get();
        assertEquals(badminton.id, detail.getLongExtra("vid", 0));
    }

    @Test
    public void viewVenuePhotosMapAndCopyContact() throws Exception {
        // Takes the first venue in the store's iteration order.
        Store.Venue v = store().venues.values().iterator().next();
        VenueDetailActivity detail = Robolectric.buildActivity(VenueDetailActivity.class,
                new Intent().putExtra("vid", v.id)).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.activity_venue_detail_name_textView);
        // The detail loads from the server, so the name is awaited before any field is checked.
        StandIn.waitFor(() -> name.getText().length() > 0);
        assertEquals(v.name, name.getText().toString());
        // The address field shows the area alone.
        assertEquals(v.area, text(detail, R.id.activity_venue_detail_address_textView));
        TextView contact = (TextView) detail.findViewById(R.id.activity_venue_detail_contact_textView);
        assertEquals(v.contact, contact.getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_venue_detail_book_button).getVisibility());

        // Long-press the contact, tap the tip: the number is on the clipboard and the tip closes.
        contact.performLongClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The copy entry is found in the tip's window by its copy_mobile text.
        TextView copy = findText(tip.getWindow().getDecorView(), detail.getString(R.string.copy_mobile));
        copy.performClick();
        ClipboardManager cb = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(v.contact, cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(tip.isShowing());

        // A photo opens the preview at that photo, with all of them.
        ConvenientBanner banner = (ConvenientBanner) detail.findViewById(R.id.activity_venue_detail_photos_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // idle() lets the banner build its pages before the pager's children are read.
        idle();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) banner.getChildAt(0);
        // Tapping the pager's second child passes the whole photo list and position 1 to the
        // preview.
        pager.getChildAt(1).performClick();
        Intent preview = started(detail);
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(v.photos.size(), ((List<?>) preview.getSerializableExtra("photos")).size());
        assertEquals(1, preview.getIntExtra("position", 0));

        // The address opens the map with a marker at the venue.
        detail.findViewById(R.id.activity_venue_detail_address_layout).performClick();
        VenueMapActivity map = Robolectric.buildActivity(VenueMapActivity.class, started(detail)).setup().get();
        MapView mapView = (MapView) map.findViewById(R.id.activity_venue_map_bmapView);
        // The map is centred on the venue's coordinates to within 1e-6, and it holds exactly one
        // marker.
        assertEquals(v.latitude, mapView.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(v.longitude, mapView.getMap().getMapStatus().target.longitude, 1e-6);
        assertEquals(1, mapView.getMap().getMarkers().size());

        // "Book" opens the slot screen for this venue.
        detail.findViewById(R.id.activity_venue_detail_book_button).performClick();
        Intent book = started(detail);
        assertEquals(VenueOrderEventActivity.class.getName(), book.getComponent().getClassName());
        // Book passes both the venue id and its name to the slot screen.
        assertEquals(v.id, book.getLongExtra("vid", 0));
        assertEquals(v.name, book.getStringExtra("venueName"));
    }

    @Test
    public void unknownVenueShowsTheServersMessage() throws Exception {
        // This id is not in the store.
        VenueDetailActivity detail = Robolectric.buildActivity(VenueDetailActivity.class,
                new Intent().putExtra("vid", 91200001L)).setup().get();
        StandIn.waitFor(() -> shows(detail, "场馆不存在"));
        // After a failed load the book button stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_venue_detail_book_button).getVisibility());
    }
}
