/*
 * Tests the creator's management screens for an activity. Join requests are written straight into
 * an activity record in the server Store. The test then drives the request list's pass and refuse
 * buttons and the members screen's context-menu delete, and checks both the on-screen list and the
 * Store. request builds a request row and answer acts on one. delete simulates a context-menu
 * choice, and position finds a member row by uid. Activities come from the shared act helper,
 * which makes the creator the first member.
 */
package com.briredex.lanhou.activity.activity;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.activity.detail.ActivityMembersActivity;
import com.briredex.lanhou.activity.activity.detail.RequestJoinActivityDetailActivity;
import com.briredex.lanhou.sdk.model.common.MemberModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.activity.activity.ActivityDetailTest.detail;
import static com.briredex.lanhou.activity.activity.Screens.*;
import static org.junit.Assert.*;

/** The creator reviews join requests, and views and removes members. */
@RunWith(RobolectricTestRunner.class)
public class RequestsAndMembersTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * The request id is the applicant's uid, so ids stay distinct only while each user asks once
     * per activity. Every request gets the same dateline.
     */
    private static void request(Store.Act act, long uid, String message) {
        Store.Req r = new Store.Req();
        r.id = uid; r.uid = uid; r.message = message; r.dateline = "2026-01-02 10:00:00";
        act.reqs.add(r);
    }

    /** Taps the row's button (pass or refuse), which must show its word, and confirms the dialog. */
    private static void answer(ListView list, int row, int button) {
        // The adapter of a list with header views counts the headers first, so data row n sits at
        // n plus the header count. The non-empty check shows the button displays its label before
        // it is clicked. The positive button then confirms the dialog.
        View item = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        assertFalse(text(item, button).isEmpty());
        item.findViewById(button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void creatorAcceptsOneRequestAndRefusesAnother() throws Exception {
        // The creator signs in last, and the screens opened afterwards act for that account.
        long a = StandIn.signIn("13908000301"), b = StandIn.signIn("13908000302");
        long creator = StandIn.signIn("13908000303");
        // A capacity of 2, with the creator already counted as a member, leaves exactly one free
        // place for b.
        Store.Act act = act(creator, 0, "足球赛", 2);
        request(act, a, "带上我");
        request(act, b, "我也来");

        ActivityDetailActivity d = detail(act.id);
        view(d, R.id.activity_activity_detail_request_members_layout).performClick();
        RequestJoinActivityDetailActivity screen = next(d, RequestJoinActivityDetailActivity.class);
        ListView list = ((PullToRefreshListView) view(screen, R.id.activity_request_join_activity_detail_listView)).getRefreshableView();
        // Gives the screen's first load time to start. waitFor then polls until exactly the two
        // data rows are listed, which is the adapter count minus header and footer views.
        idle(400);
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // endsWith is used because the verify label carries text in front of the request message.
        // b's message on the first row shows that the request added later is listed first.
        assertTrue(text(first, R.id.item_request_join_verify_textView).endsWith("我也来"));

        answer(list, 0, R.id.item_request_join_pass_button); // the newest request first: b
        // Passing b makes the server add b as a member, and the row then leaves the list, leaving
        // one.
        StandIn.waitFor(() -> act.members.contains(b));
        StandIn.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 1);
        // Refusing a removes the last request from the Store without adding a to the members.
        answer(list, 0, R.id.item_request_join_refuse_button);
        StandIn.waitFor(() -> act.reqs.isEmpty());
        assertFalse(act.members.contains(a));
        // An empty list means the adapter holds nothing but header and footer views.
        StandIn.waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
    }

    @Test
    public void acceptingIntoAFullActivityShowsTheRefusal() throws Exception {
        long a = StandIn.signIn("13908000311");
        long creator = StandIn.signIn("13908000312");
        // A capacity of 1 is already filled by the creator, so accepting a must be refused.
        Store.Act act = act(creator, 0, "一人局", 1);
        request(act, a, "");
        // The screen is opened directly, with the activity id passed under the "aid" extra.
        RequestJoinActivityDetailActivity screen = org.robolectric.Robolectric.buildActivity(RequestJoinActivityDetailActivity.class,
                new android.content.Intent().putExtra("aid", act.id)).setup().get();
        ListView list = ((PullToRefreshListView) view(screen, R.id.activity_request_join_activity_detail_listView)).getRefreshableView();
        idle(400);
        StandIn.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        answer(list, 0, R.id.item_request_join_pass_button);
        // The server's refusal reason shows in the HUD.
        StandIn.waitFor(() -> hud(screen).contains("活动人数已满"));
        // The refused pass leaves the request both in the Store and as a single row in the list.
        assertEquals(1, act.reqs.size());
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /**
     * Simulates choosing a context-menu entry on a list row. Only the position in the
     * AdapterContextMenuInfo carries data: the target view is null and the row id is 0.
     */
    private static void delete(ActivityMembersActivity screen, int position) {
        RoboMenuItem item = new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
        screen.onContextItemSelected(item);
    }

    @Test
    public void managerSeesMembersAndRemovesOne() throws Exception {
        long member = StandIn.signIn("13908000321");
        long creator = StandIn.signIn("13908000322");
        Store.Act act = act(creator, 0, "骑行", 8);
        // The member is added directly in the Store, so the screen lists two people out of a
        // capacity of 8, shown as (2/8) in the title bar.
        act.members.add(member);
        ActivityDetailActivity d = detail(act.id);
        view(d, R.id.activity_activity_detail_members_layout).performClick();
        ActivityMembersActivity screen = next(d, ActivityMembersActivity.class);
        StickyListHeadersListView list = (StickyListHeadersListView) view(screen, R.id.activity_activity_members_listView);
        // Waits for both members to load from the server.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(texts(view(screen, R.id.title_bar)).contains("（2/8）"));

        // The manager can't remove himself; another member goes from the list and the server.
        int self = position(list, creator), other = position(list, member);
        // Positions are looked up by uid, so the test does not depend on the order the list uses.
        delete(screen, self);
        idle();
        // Deleting the creator's own row is rejected with the administrator message.
        assertEquals(screen.getString(R.string.you_can_not_delete_the_administrator), hud(screen).substring(2));
        delete(screen, other);
        // Deleting the other member shrinks the list to one row, and the Store's member list
        // becomes exactly the creator.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(java.util.Collections.singletonList(creator), act.members);
    }

    /**
     * Returns the adapter position of the member with this uid, or -1 if no row matches. Every
     * item is cast to MemberModel.
     */
    private static int position(StickyListHeadersListView list, long uid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MemberModel) list.getAdapter().getItem(i)).uid == uid) return i;
        }
        return -1;
    }
}
