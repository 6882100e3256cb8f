/*
 * Robolectric tests of the reminders screen. It has a system notice list and a personal reminder
 * list, each in its own fragment. The tests seed reminders into the Store, open the screen from
 * Me, wait for both lists to load, and check read marks. They also check deletion through the
 * long-press menu and the detail activity each reminder opens. Row positions count a leading
 * header row, so item i sits at adapter position i + 1.
 */
package com.briredex.lanhou.me;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.remind.MyRemindFragment;
import com.briredex.lanhou.activity.me.remind.RemindActivity;
import com.briredex.lanhou.activity.me.remind.SystemRemindFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.me.Screens.openMe;
import static com.briredex.lanhou.me.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading and deleting system notices and my reminders, and opening what a reminder points at. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Puts a reminder for this user into the Store under id and returns it. The extra JSON gives
     * the target type and its id.
     */
    static Store.Remind remind(Store.User me, long id, String extra) {
        Store.Remind r = new Store.Remind();
        r.id = id;
        r.uid = me.id;
        r.title = "提醒" + id;
        r.content = "";
        r.dateline = "2024-01-01 10:00:00";
        r.extra = extra;
        store().reminds.put(id, r);
        return r;
    }

    /**
     * Returns the list inside the first attached fragment of the given type, or fails the test if
     * no such fragment is attached.
     */
    static ListView list(RemindActivity activity, Class<? extends Fragment> type, int listId) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return ((PullToRefreshListView) fragment.getView().findViewById(listId)).getRefreshableView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Long-presses the row of item index (after the list's header row) and picks "delete" in its menu. */
    static void delete(ListView list, int index) {
        // Idling first lets the list lay out its rows, so getChildAt finds them.
        idle(100);
        // The child index is the adapter position (index + 1 for the header) minus the first
        // visible position.
        list.getChildAt(index + 1 - list.getFirstVisiblePosition()).performLongClick();
        // Item 0 of the long-press menu is delete.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
    }

    @Test
    public void readsDeletesAndOpensReminders() throws Exception {
        Store.User me = signIn("13913000041");
        // ids past the int range, as the server's long ids may be
        Store.Remind toActivity = remind(me, 3_009_041_001L, "{\"type\":1,\"aid\":77}");
        remind(me, 3_009_041_002L, "{\"type\":2,\"cid\":88}");
        MeActivity page = openMe();
        page.findViewById(R.id.activity_me_remind_imageButton).performClick();
        RemindActivity remind = next(page, RemindActivity.class);
        // Opening reminders clears the new-notice dot on the Me page.
        assertEquals(View.GONE, page.findViewById(R.id.activity_me_new_imageView).getVisibility());
        // Gives both fragments time to start their loads before they are looked up.
        idle(400);

        ListView system = list(remind, SystemRemindFragment.class, R.id.fragment_system_remind_listView);
        ListView mine = list(remind, MyRemindFragment.class, R.id.fragment_my_remind_listView);
        int notices = store().notices.size();
        // Each adapter counts two rows beyond its items, so two reminders give 4 and the system
        // list gives notices + 2.
        StandIn.waitFor(() -> system.getAdapter().getCount() == notices + 2 && mine.getAdapter().getCount() == 2 + 2);
        // Loading the list marks the seeded reminder as read in the Store.
        assertEquals(1, toActivity.is_read);
        // The newest notice is taken as the one with the highest id.
        Store.Notice newest = store().notices.get(
                store().notices.keySet().stream().max(Long::compare).get());
        assertTrue(newest.readBy.contains(me.id));

        delete(system, 0);
        StandIn.waitFor(() -> system.getAdapter().getCount() == notices + 1);
        // Deleting a notice adds this user to deletedBy rather than removing the notice itself.
        assertTrue(newest.deletedBy.contains(me.id));

        mine.performItemClick(null, 1, 0);      // newest first: club 88
        Intent club = shadowOf(remind).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), club.getComponent().getClassName());
        // The ids travel as long extras, so getLongExtra is used.
        assertEquals(88, club.getLongExtra("cid", 0));
        mine.performItemClick(null, 2, 0);      // then activity 77
        Intent activity = shadowOf(remind).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), activity.getComponent().getClassName());
        assertEquals(77, activity.getLongExtra("aid", 0));

        // Row index 1 is now the activity reminder, so deleting it removes 3_009_041_001 from the
        // Store.
        delete(mine, 1);
        StandIn.waitFor(() -> mine.getAdapter().getCount() == 1 + 2);
        assertFalse(store().reminds.containsKey(3_009_041_001L));
        // Deleting from my reminders leaves the system list's count unchanged.
        assertEquals(notices + 1, system.getAdapter().getCount());

        store().reminds.remove(3_009_041_002L);   // gone on the server: the row stays, the error shows
        delete(mine, 0);
        StandIn.waitFor(() -> shows(remind, "提醒不存在"));
        // A failed delete keeps the row, so the count stays at one item plus two.
        assertEquals(1 + 2, mine.getAdapter().getCount());
    }
}
