package com.briredex.lanhou.friend;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.friend.FriendListActivity;
import com.briredex.lanhou.activity.friend.MakeFriendActivity;
import com.briredex.lanhou.activity.message.ConversationActivity;
import com.briredex.lanhou.activity.message.SubConversationListActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.dao.FriendDao;
import com.briredex.lanhou.entity.Friend;
import com.briredex.lanhou.manager.unread.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Add a friend, answer friend applications, the friend list. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * JUnit applies this rule around each test method.
     */
    @Rule
    public StandIn standIn = new StandIn();

    /** A context-menu item with id 0 (the screens' "delete") on the given row. */
    static MenuItem menuItem(int position) {
        // The target view is null, and both position and id are set to the row position that the
        // screens read.
        AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
        // The proxy answers getMenuInfo with the info above and every int-returning method, such
        // as getItemId, with 0, so the screens see the "delete" item; every other method returns
        // null.
        return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[]{MenuItem.class},
                (p, m, a) -> m.getName().equals("getMenuInfo") ? info : m.getReturnType() == int.class ? 0 : null);
    }

    @Test
    public void addFriendFromProfileSendsRequestWithMessage() throws Exception {
        // Signs in as the requester, while Bo exists only as a store user.
        long me = StandIn.signIn("13911000001");
        Store.User bo = user("13911000002", "Bo");
        Intent profile = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("uid", bo.id);
        UserActivity user = Robolectric.buildActivity(UserActivity.class, profile).setup().get();
        TextView button = (TextView) user.findViewById(R.id.activity_user_make_friend_button);
        // The profile loads the relationship asynchronously, so the test waits until the button
        // reads make_friend before clicking it.
        StandIn.waitFor(() -> user.getString(R.string.make_friend).equals(button.getText().toString()));
        button.performClick();

        // Pops the intent the click started; it is reused below to build both request screens.
        Intent next = shadowOf(user).getNextStartedActivity();
        MakeFriendActivity make = Robolectric.buildActivity(MakeFriendActivity.class, next).setup().get();
        // The request screen's action line names the target user.
        assertTrue(text(make, R.id.tv_action).contains("Bo"));
        ((EditText) make.findViewById(R.id.activity_edit_message)).setText("Let's play");
        make.findViewById(R.id.activity_make_friend_post_button).performClick();
        StandIn.waitFor(() -> shows(make, make.getString(R.string.friend_request_success)));
        // The server stores the request under friendReqs[me][bo.id] with the typed message as its
        // value.
        assertEquals("Let's play", store().friendReqs.get(me).get(bo.id));
        // Lets the delayed finish after the success toast run.
        idle(2000);
        assertTrue(make.isFinishing());

        // A second request to the same user is refused by the server and the screen stays.
        MakeFriendActivity again = Robolectric.buildActivity(MakeFriendActivity.class, next).setup().get();
        // Posts again without a message to the same target, and the server refuses it as a
        // duplicate.
        again.findViewById(R.id.activity_make_friend_post_button).performClick();
        StandIn.waitFor(() -> shows(again, "已发送过好友申请"));
        idle(2000);
        // A refused request leaves the screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void friendApplicationsAreRecordedThenAcceptedRefusedOrDeleted() throws Exception {
        // Signs in as the target of three applications.
        long me = StandIn.signIn("13911000011");
        // Waits for the IM client to report CONNECTED before any system message is delivered.
        StandIn.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatus.CONNECTED);
        Store.User ann = user("13911000012", "Ann"), cy = user("13911000013", "Cy"), di = user("13911000014", "Di");
        for (Store.User u : new Store.User[]{ann, cy, di}) {
            // Seeds each applicant's pending request on the server as friendReqs[u.id][me].
            store().friendReqs.computeIfAbsent(u.id, x -> new HashMap<>()).put(me, "hi from " + u.username);
            // What the IM server pushes to the applicant's target: a system message.
            RongIM.getInstance().getRongIMClient().receiveMessage(
                    Message.obtain(String.valueOf(u.id), Conversation.ConversationType.SYSTEM, TextMessage.obtain("hi from " + u.username)));
            // Each push adds one local row, so after the k-th user there are k rows; 1 + (u.id -
            // ann.id) relies on the three users having consecutive ids, e.g. Cy at ann.id + 1
            // expects 2 rows.
            StandIn.waitFor(() -> rows().size() == 1 + (int) (u.id - ann.id));
        }
        // One unread system message per applicant.
        assertEquals(3, SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUnreadSystemCount());

        // The controller is kept so the screen can be taken through pause, stop and destroy at the
        // end.
        ActivityController<SubConversationListActivity> controller = Robolectric.buildActivity(SubConversationListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SubConversationListActivity.class)).setup();
        SubConversationListActivity notices = controller.get();
        ListView list = (ListView) notices.findViewById(R.id.activity_msg_subConversation_listView);
        ListAdapter adapter = list.getAdapter();
        // One row per application, with the newest first, so Di is at row 0.
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("Di", text(first, R.id.rc_name));
        assertEquals("hi from Di", text(first, R.id.rc_message));

        // Accept Di (newest, row 0): the server makes them friends.
        first.findViewById(R.id.rc_accept).performClick();
        // Statu 0 is pending, 1 accepted and 2 refused; the accept call answers asynchronously, so
        // the test waits for row 0 to turn to 1.
        StandIn.waitFor(() -> ((Friend) adapter.getItem(0)).getStatu() == 1);
        assertTrue(store().friends.get(me).containsKey(di.id));
        View accepted = adapter.getView(0, null, list);
        // An accepted row shows the consented text and hides its accept/refuse layout.
        assertEquals(notices.getString(R.string.consented), text(accepted, R.id.rc_isAgree));
        assertEquals(View.GONE, accepted.findViewById(R.id.rc_ll).getVisibility());

        // Refuse Cy (row 1): local only, the request stays pending on the server.
        adapter.getView(1, null, list).findViewById(R.id.rc_refuse).performClick();
        // Refusing changes the row at once with no server call, so no wait is needed.
        assertEquals(2, ((Friend) adapter.getItem(1)).getStatu());
        assertFalse(store().friends.get(me).containsKey(cy.id));
        // Cy's request is still pending on the server.
        assertTrue(store().friendReqs.get(cy.id).containsKey(me));

        // Delete Di (row 0) through the long-press menu: gone from the table.
        notices.onContextItemSelected(menuItem(0));
        assertEquals(2, adapter.getCount());
        List<Friend> left = rows();
        assertEquals(2, left.size());
        // The two rows left are Ann (0) and Cy (2); their statuses sum to 2 whichever order they
        // are in.
        assertEquals(2, left.get(0).getStatu() + left.get(1).getStatu());
        // Ann's pending row, drawn into the view that showed Di's accepted one, shows its buttons and no status.
        int pendingRow = ((Friend) adapter.getItem(0)).getStatu() == 0 ? 0 : 1;
        // Passing Di's accepted view as the convertView checks that a reused row gets its buttons
        // shown again and its status text cleared.
        View pending = adapter.getView(pendingRow, accepted, list);
        assertEquals("Ann", text(pending, R.id.rc_name));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.rc_ll).getVisibility());
        assertEquals("", text(pending, R.id.rc_isAgree));
        assertEquals(notices.getString(R.string.accept), text(pending, R.id.rc_accept));

        // Leaving the notices clears their unread count.
        controller.pause().stop().destroy();
        assertEquals(0, SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUnreadSystemCount());
    }

    /**
     * Reads the local friend table through a new FriendDao on the application context.
     */
    static List<Friend> rows() {
        return new FriendDao(RuntimeEnvironment.getApplication()).getFriends();
    }

    @Test
    public void acceptingAnApplicationTheServerNoLongerHasKeepsItPending() throws Exception {
        // Eve's message is pushed but no request is seeded in friendReqs, so the server has
        // nothing to accept.
        long me = StandIn.signIn("13911000021");
        Store.User eve = user("13911000022", "Eve");
        StandIn.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatus.CONNECTED);
        // The system message carries empty text.
        RongIM.getInstance().getRongIMClient().receiveMessage(
                Message.obtain(String.valueOf(eve.id), Conversation.ConversationType.SYSTEM, TextMessage.obtain("")));
        StandIn.waitFor(() -> rows().size() == 1);
        SubConversationListActivity notices = Robolectric.buildActivity(SubConversationListActivity.class).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.activity_msg_subConversation_listView);
        // Accepts row 0, which is Eve's only row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rc_accept).performClick();
        // Idling, sleeping and idling again gives the background request time to answer and its
        // callback time to run on the main looper.
        idle(1000);
        Thread.sleep(500);
        idle(1000);
        // The rejected accept leaves the local row pending.
        assertEquals(0, rows().get(0).getStatu());
        // getOrDefault covers a user with no friends entry in the store at all.
        assertFalse(store().friends.getOrDefault(me, new HashMap<>()).containsKey(eve.id));
        // An empty message opens nothing on tap.
        list.performItemClick(null, 0, 0);
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void friendListSearchesChatsAndDeletes() throws Exception {
        // Three friends are made directly in the store, and the list loads them from the server.
        long me = StandIn.signIn("13911000031");
        Store.User zed = user("13911000032", "Zed"), amy = user("13911000033", "Amy"), bob = user("13911000034", "Bob");
        befriend(me, zed.id);
        befriend(me, amy.id);
        befriend(me, bob.id);
        Application app = RuntimeEnvironment.getApplication();
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class, new Intent(app, FriendListActivity.class)).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) friends.findViewById(R.id.activity_friend_listView);
        // The list fills asynchronously, so the test waits for all three rows.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 3);
        // Sorted by pinyin.
        assertEquals("Amy", nameAt(list, 0));
        assertEquals("Zed", nameAt(list, 2));

        ((SearchView) friends.findViewById(R.id.activity_friend_searchView)).setQuery("zed", false);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Zed", nameAt(list, 0));

        // Tap: the user is looked up (no local contact yet), then the chat opens.
        list.getWrappedList().performItemClick(null, 0, 0);
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then takes it.
        StandIn.waitFor(() -> shadowOf(friends).peekNextStartedActivity() != null);
        Intent chat = shadowOf(friends).getNextStartedActivity();
        // The chat opens as a rong: URI that carries the target id and title as query parameters
        // and resolves through the package manager to ConversationActivity.
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(String.valueOf(zed.id), chat.getData().getQueryParameter("targetId"));
        assertEquals("Zed", chat.getData().getQueryParameter("title"));
        assertEquals(ConversationActivity.class.getName(),
                app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);

        // Delete under a search: the menu's row is Bob's row on screen, not Amy's in the full list.
        ((SearchView) friends.findViewById(R.id.activity_friend_searchView)).setQuery("bob", false);
        assertEquals(1, list.getAdapter().getCount());
        friends.onContextItemSelected(menuItem(0));
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The negative button confirms the delete.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();   // the dialog hands the click on through its handler
        ((SearchView) friends.findViewById(R.id.activity_friend_searchView)).setQuery("", false);
        // Once the query is cleared, the list shows the two remaining friends.
        StandIn.waitFor(() -> list.getAdapter().getCount() == 2);
        // Deletion removes the friendship in both directions on the server.
        assertFalse(store().friends.get(me).containsKey(bob.id));
        assertFalse(store().friends.get(bob.id).containsKey(me));
        assertTrue(store().friends.get(me).containsKey(amy.id));

        // Deleting again: the server answers "not friends", shown as an error.
        friends.onContextItemSelected(menuItem(0));
        store().friends.get(me).remove(amy.id);
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.waitFor(() -> shows(friends, "你们不是好友"));
        // A failed delete keeps the row in the list.
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * Renders a fresh row from the sticky list's adapter, with the wrapped ListView as parent, and
     * reads its name text.
     */
    static String nameAt(StickyListHeadersListView list, int position) {
        View row = list.getAdapter().getView(position, null, list.getWrappedList());
        return text(row, R.id.item_user_name_textView);
    }
}
