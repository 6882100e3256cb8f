/*
 * Covers two lists reached from a club's screen, its announcements and its members, plus a user's
 * club list reached from the Me screen. Tests seed the Store directly (announcements through
 * announce, usernames and member ids), open screens through ClubDetailTest.open or MeActivity, and
 * read rows by building views straight from the adapters. Pull-to-refresh lists add one header row
 * and one footer row, so data starts at position 1 and n items give n + 2 entries. Managers get
 * manage buttons and context menus; the paired tests check that other users do not.
 */
package com.briredex.lanhou.club;

import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.club.create.CreateClubActivity;
import com.briredex.lanhou.activity.club.detail.ClubAnnouncementActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.club.detail.UserClubActivity;
import com.briredex.lanhou.activity.club.management.ClubMembersActivity;
import com.briredex.lanhou.activity.me.MeActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A club's announcements and members from its screen, and the clubs of a user from Me. */
@RunWith(RobolectricTestRunner.class)
public class ClubListsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Puts an announcement straight into the Store under the caller's id and club. The content is
     * derived from the title, so "第二条" gets "第二条的内容". anns is keyed by id, so reusing an id
     * replaces the earlier announcement.
     */
    static Store.Ann announce(Store.Club club, long id, String title) {
        Store.Ann a = new Store.Ann();
        a.id = id;
        a.cid = club.id;
        a.title = title;
        a.content = title + "的内容";
        a.dateline = "2024-05-01 09:00:00";
        store().anns.put(a.id, a);
        return a;
    }

    /** Rows of a pull-to-refresh list once its delayed first load has landed (header and footer rows left out). */
    static ListAdapter rows(android.app.Activity a, int id, int count) throws Exception {
        // The adapter comes from the inner ListView, so it includes the header and footer rows.
        ListAdapter rows = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView().getAdapter();
        // Advances the clock past the first load's delay, then polls until the count matches: 2
        // announcements give 4 entries.
        idle(300);
        StandIn.waitFor(() -> rows.getCount() == count + 2);
        return rows;
    }

    @Test
    public void managerReadsAndDeletesAnnouncements() throws Exception {
        long uid = StandIn.signIn("13910000301");
        Store.Club club = Clubs.club(uid, "公告墙");
        Store.Ann first = announce(club, 880001, "第一条"), second = announce(club, 880002, "第二条");
        ClubDetailActivity detail = ClubDetailTest.open(club.id);
        // The club screen shows the announcement added second.
        assertEquals("第二条的内容", text(detail, R.id.activity_club_detail_announcement_textView));
        detail.findViewById(R.id.activity_club_detail_announcement_layout).performClick();
        ClubAnnouncementActivity list = next(detail, ClubAnnouncementActivity.class);
        ListAdapter rows = rows(list, R.id.activity_club_detail_announcement_listView, 2);
        ListView parent = ((PullToRefreshListView) list.findViewById(R.id.activity_club_detail_announcement_listView)).getRefreshableView();
        // Position 1 is the first data row, and it holds "第二条", so the list shows the newest
        // first.
        View row = rows.getView(1, null, parent);
        assertEquals("第二条", text(row, R.id.item_announcement_title_textView));
        row.findViewById(R.id.item_announcement_manage_button).performClick();
        // The manage button opens an item dialog whose first item deletes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // 3 = header, the remaining announcement, footer.
        StandIn.waitFor(() -> rows.getCount() == 3);
        assertFalse(store().anns.containsKey(second.id));
        assertTrue(store().anns.containsKey(first.id));
    }

    @Test
    public void memberReadsAnnouncementsWithoutManaging() throws Exception {
        // The signed-in user did not create this club, so its row must hide the manage button.
        Store.Club club = Clubs.club(ClubDetailTest.user("13910000311"), "只读公告");
        announce(club, 880011, "通知");
        StandIn.signIn("13910000312");
        ClubDetailActivity detail = ClubDetailTest.open(club.id);
        detail.findViewById(R.id.activity_club_detail_announcement_layout).performClick();
        ClubAnnouncementActivity list = next(detail, ClubAnnouncementActivity.class);
        ListAdapter rows = rows(list, R.id.activity_club_detail_announcement_listView, 1);
        View row = rows.getView(1, null, (ViewGroup) list.findViewById(R.id.activity_club_detail_announcement_listView));
        assertEquals(View.GONE, row.findViewById(R.id.item_announcement_manage_button).getVisibility());
    }

    @Test
    public void managerSearchesAndRemovesMembers() throws Exception {
        long uid = StandIn.signIn("13910000321");
        long zhang = ClubDetailTest.user("13910000322"), li = ClubDetailTest.user("13910000323");
        // Usernames are set so the sort order of the list can be checked.
        store().users.get(zhang).username = "zhang";
        store().users.get(li).username = "li";
        Store.Club club = Clubs.club(uid, "成员部落", zhang, li);
        store().users.get(uid).username = "wang";
        ClubDetailActivity detail = ClubDetailTest.open(club.id);
        detail.findViewById(R.id.activity_club_detail_members_layout).performClick();
        ClubMembersActivity members = next(detail, ClubMembersActivity.class);
        StickyListHeadersListView list = (StickyListHeadersListView) members.findViewById(R.id.activity_club_members_listView);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) names[i] = ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.item_user_name_textView)).getText().toString();
        // The organizer comes first, then the others in alphabetical order: li before zhang.
        assertEquals("wang li zhang", String.join(" ", names));

        ((SearchView) members.findViewById(R.id.activity_club_members_searchView)).setQuery("zh", false);
        idle();
        assertEquals(1, list.getAdapter().getCount());

        // The menu's position is a row of the filtered list on screen: zhang, not the organizer.
        assertNotNull(shadowOf(list.getWrappedList()).getOnCreateContextMenuListener());
        // Calling onContextItemSelected directly skips the long-press; deleteItem supplies the
        // position through the menu info.
        members.onContextItemSelected(deleteItem(0));
        assertEquals("\u2713 已移除", Clubs.hudResult(members));
        assertFalse(club.members.contains(zhang));
        assertTrue(club.members.contains(li));
        ((SearchView) members.findViewById(R.id.activity_club_members_searchView)).setQuery("", false);
        idle();
        // With the filter cleared, the organizer and li remain, and the organizer is back at row
        // 0, so deleting row 0 is refused.
        assertEquals(2, list.getAdapter().getCount());
        members.onContextItemSelected(deleteItem(0));
        assertEquals("\u2715 " + members.getString(R.string.you_can_not_delete_the_administrator), hud(members));
    }

    /**
     * Builds a menu item whose getMenuInfo reports the given position as both position and id,
     * with no target view.
     */
    static RoboMenuItem deleteItem(int position) {
        return new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, position);
            }
        };
    }

    @Test
    public void visitorSeesMembersButCannotRemove() throws Exception {
        Store.Club club = Clubs.club(ClubDetailTest.user("13910000331"), "访客看成员");
        StandIn.signIn("13910000332");
        ClubDetailActivity detail = ClubDetailTest.open(club.id);
        detail.findViewById(R.id.activity_club_detail_members_layout).performClick();
        ClubMembersActivity members = next(detail, ClubMembersActivity.class);
        StickyListHeadersListView list = (StickyListHeadersListView) members.findViewById(R.id.activity_club_members_listView);
        StandIn.waitFor(() -> list.getAdapter().getCount() == 1);
        // No context-menu listener on the wrapped ListView, so a visitor gets no long-press menu
        // to remove members.
        assertNull(shadowOf(list.getWrappedList()).getOnCreateContextMenuListener());
    }

    @Test
    public void meListsOwnAndJoinedClubs() throws Exception {
        long uid = StandIn.signIn("13910000341");
        Store.Club joined = Clubs.club(ClubDetailTest.user("13910000342"), "加入的部落", uid);
        Store.Club own = Clubs.club(uid, "创建的部落");
        // A third club the user has no part in, which must not appear in the list.
        Clubs.club(ClubDetailTest.user("13910000343"), "别人的部落");
        MeActivity me = Robolectric.buildActivity(MeActivity.class).setup().get();
        me.findViewById(R.id.activity_me_club_number_layout).performClick();
        UserClubActivity clubs = next(me, UserClubActivity.class);
        ListAdapter rows = rows(clubs, R.id.activity_user_club_listView, 2);
        ListView parent = ((PullToRefreshListView) clubs.findViewById(R.id.activity_user_club_listView)).getRefreshableView();
        // The user's own club is listed before clubs they joined.
        assertEquals("创建的部落", ((TextView) rows.getView(1, null, parent).findViewById(R.id.item_user_club_name_textView)).getText().toString());
        assertEquals("加入的部落", ((TextView) rows.getView(2, null, parent).findViewById(R.id.item_user_club_name_textView)).getText().toString());

        // Position 2 is the joined club. The detail screen receives its id as the "cid" long
        // extra.
        parent.performItemClick(null, 2, 0);
        ClubDetailActivity detail = next(clubs, ClubDetailActivity.class);
        assertEquals(joined.id, detail.getIntent().getLongExtra("cid", 0));

        // Action 0 on this screen starts club creation.
        action(clubs, 0);
        assertEquals(CreateClubActivity.class.getName(), shadowOf(clubs).getNextStartedActivity().getComponent().getClassName());

        // a club dissolved elsewhere leaves the list
        org.simple.eventbus.EventBus.getDefault().post(own.id, "deleted_club");
        idle();
        // 3 = header, the joined club, footer: posting the own club's id under the "deleted_club"
        // tag removed its row.
        assertEquals(3, rows.getCount());
    }
}
