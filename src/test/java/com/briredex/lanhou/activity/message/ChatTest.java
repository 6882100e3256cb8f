/*
 * Robolectric tests of the messaging features built on the RongIM kit. They cover the friend check
 * that decides whether a chat may send, clicks on image and location messages, the conversation
 * settings screen, sending a picked location, and the message tab with its unread badge.
 * meAndFriend prepares a signed-in account with a connected IM client and a friend on the server.
 * openChat replays the intent that RongIM's start methods produce, so chats open the same way the
 * app opens them. Messages are sent through RongIM.getInstance and received through the client,
 * and history is read back through the client. club writes a group record into the Store, and row
 * finds conversation rows by title.
 */
package com.briredex.lanhou.activity.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.message.location.ConversationMapActivity;
import com.briredex.lanhou.activity.message.location.MapLocationActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.dao.ContactDao;
import com.briredex.lanhou.library.photoview.PhotoData;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.library.widget.BadgeView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static io.rong.imlib.model.Conversation.ConversationType.GROUP;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat, conversation settings, sending a location, the message tab and its badge. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * A shortcut to the IM client wrapper, which the tests use for history, conversations and
     * incoming messages.
     */
    static RongIMClientWrapper client() {
        return RongIM.getInstance().getRongIMClient();
    }

    /** Signs in a new account, waits for the IM connection and returns a new friend named name. */
    static long[] meAndFriend(String mobile, String friendMobile, String name) throws Exception {
        // The test waits for the CONNECTED status, so later sends and receives run on a connected
        // client.
        long me = StandIn.signIn(mobile);
        StandIn.waitFor(() -> RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatus.CONNECTED);
        // Creates the friend's account with the given display name and makes the two users friends
        // on the server.
        long friend = user(friendMobile, name).id;
        befriend(me, friend);
        return new long[]{me, friend};
    }

    /** Opens the chat the way FriendList and the conversation list do (RongIM's rong:// intent). */
    static ConversationActivity openChat(Conversation.ConversationType type, long targetId, String title) {
        // HomeActivity is only built, not set up, because it serves only as the Context for the
        // start call. The started intent is then taken from its shadow and fed to
        // ConversationActivity.
        HomeActivity from = Robolectric.buildActivity(HomeActivity.class).get();
        // GROUP uses startGroupChat. Every other type goes to startPrivateChat.
        if (type == GROUP) RongIM.getInstance().startGroupChat(from, String.valueOf(targetId), title);
        else RongIM.getInstance().startPrivateChat(from, String.valueOf(targetId), title);
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void chatWithFriendSendsAndNonFriendIsBlocked() throws Exception {
        long[] ids = meAndFriend("13911000041", "13911000042", "Pal");
        UserActivity profile = Robolectric.buildActivity(UserActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("uid", ids[1])).setup().get();
        TextView button = (TextView) profile.findViewById(R.id.activity_user_make_friend_button);
        // The profile button shows the post-message label only once the friendship has loaded.
        // Clicking it then starts the chat.
        StandIn.waitFor(() -> profile.getString(R.string.post_msg).equals(button.getText().toString()));
        button.performClick();
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        // The chat's targetId is the friend's uid as a string.
        assertEquals(String.valueOf(ids[1]), chat.targetId);
        // The friend check answers "friend": the message is sent and kept in the conversation.
        StandIn.waitFor(() -> new ContactDao(RuntimeEnvironment.getApplication()).getContact(String.valueOf(ids[1])) != null);
        assertTrue(chat.sendable);
        RongIM.getInstance().sendMessage(Message.obtain(chat.targetId, PRIVATE, TextMessage.obtain("hi")), null);
        // Exactly one message in the history shows that the send went through.
        assertEquals(1, client().getHistoryMessages(PRIVATE, chat.targetId).size());

        // The stranger is made directly in the Store and never befriended, so the friend check
        // turns sendable off.
        Store.User stranger = store().signUp("13911000043", "x");
        ConversationActivity blocked = openChat(PRIVATE, stranger.id, "Sid");
        StandIn.waitFor(() -> !blocked.sendable);
        RongIM.getInstance().sendMessage(Message.obtain(blocked.targetId, PRIVATE, TextMessage.obtain("hi")), null);
        // The blocked send leaves the history empty, and the toast names the user by the title
        // passed to openChat.
        assertEquals(0, client().getHistoryMessages(PRIVATE, blocked.targetId).size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Sid"));

        // Tapping an image opens the preview; tapping a location opens the map.
        RongIM.getConversationBehaviorListener().onMessageClick(blocked, null,
                Message.obtain(blocked.targetId, PRIVATE, ImageMessage.obtain(Uri.parse("file:///sdcard/a.jpg"), null)));
        // Clicking the image starts PhotoPreviewActivity from the chat. Its "photos" extra is a
        // list whose first entry carries the image URI.
        Intent preview = shadowOf(blocked).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("file:///sdcard/a.jpg", ((ArrayList<PhotoData>) preview.getSerializableExtra("photos")).get(0).getPath());
        // Setting up the preview with this intent shows that the screen accepts it.
        Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup();
        RongIM.getConversationBehaviorListener().onMessageClick(blocked, null,
                Message.obtain(blocked.targetId, PRIVATE, LocationMessage.obtain(39.9, 116.4, "Park", null)));
        // The map intent is read from the application's shadow rather than the chat's, because the
        // location click starts it through the application.
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapLocationActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Park", ((LocationMessage) map.getParcelableExtra("location")).getPoi());
        // MapLocationActivity stays open after setup with the LocationMessage passed under
        // "location".
        assertFalse(Robolectric.buildActivity(MapLocationActivity.class, map).setup().get().isFinishing());
    }

    @Test
    public void settingsPinMuteClearAndOpenProfileOrClub() throws Exception {
        long[] ids = meAndFriend("13911000051", "13911000052", "Gus");
        String target = String.valueOf(ids[1]);
        ConversationActivity chat = openChat(PRIVATE, ids[1], "Gus");
        StandIn.waitFor(() -> new ContactDao(RuntimeEnvironment.getApplication()).getContact(target) != null);
        RongIM.getInstance().sendMessage(Message.obtain(target, PRIVATE, TextMessage.obtain("hi")), null);
        // The chat's first action item starts ConversationSettingActivity. The same intent is
        // reused later to open the screen a second time.
        action(chat, 0);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        ConversationSettingActivity settings = Robolectric.buildActivity(ConversationSettingActivity.class, intent).setup().get();
        assertEquals("Gus", text(settings, R.id.activity_msg_setting_name_tv));

        ((Switch) settings.findViewById(R.id.activity_msg_setting_chat_top_swit)).setChecked(true);
        ((Switch) settings.findViewById(R.id.activity_msg_setting_free_swit)).setChecked(true);
        // Lets the work started by the two switch changes finish before the conversation is read
        // back.
        idle();
        // A pinned conversation reports isTop, and the mute switch maps to DO_NOT_DISTURB.
        Conversation conversation = client().getConversation(PRIVATE, target);
        assertTrue(conversation.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, conversation.getNotificationStatus());
        // Opened again, the screen reads both back.
        ConversationSettingActivity again = Robolectric.buildActivity(ConversationSettingActivity.class, intent).setup().get();
        // The second screen must load both states from the conversation rather than from the first
        // screen's switches.
        idle();
        assertTrue(((Switch) again.findViewById(R.id.activity_msg_setting_chat_top_swit)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.activity_msg_setting_free_swit)).isChecked());

        // The clear button asks for confirmation through a support AlertDialog. The positive
        // button empties the conversation's history.
        settings.findViewById(R.id.activity_msg_setting_clear_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, client().getHistoryMessages(PRIVATE, target).size());

        // In a private chat, tapping the avatar opens UserActivity for the friend, with the uid
        // extra.
        settings.findViewById(R.id.activity_msg_setting_nick_img).performClick();
        Intent profile = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ids[1], profile.getLongExtra("uid", 0));

        // A club chat: the header comes from clubs/showClub and the image opens the club.
        Store.Club club = club(ids[0], 91100051L, "Runners");
        // The group conversation's targetId is the club id.
        ConversationActivity group = openChat(GROUP, club.id, "Runners");
        action(group, 0);
        ConversationSettingActivity clubSettings = Robolectric.buildActivity(ConversationSettingActivity.class,
                shadowOf(group).getNextStartedActivity()).setup().get();
        TextView name = (TextView) clubSettings.findViewById(R.id.activity_msg_setting_name_tv);
        // The settings screen loads the name in the background, so the test polls until the club's
        // name shows.
        StandIn.waitFor(() -> "Runners".equals(name.getText().toString()));
        // In a group chat, tapping the image opens ClubDetailActivity with the club id under
        // "cid".
        clubSettings.findViewById(R.id.activity_msg_setting_nick_img).performClick();
        Intent detail = shadowOf(clubSettings).getNextStartedActivity();
        assertEquals(ClubDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(club.id, detail.getLongExtra("cid", 0));
    }

    /**
     * Stores a club whose only member is its owner, under an id the caller chooses. Each test
     * passes its own id, so tests do not share club records.
     */
    static Store.Club club(long owner, long id, String name) {
        Store.Club club = new Store.Club();
        club.id = id;
        club.uid = owner;
        club.name = name;
        club.members.add(owner);
        store().clubs.put(id, club);
        return club;
    }

    @Test
    public void sendMyLocationThroughTheLocationProvider() throws Exception {
        long[] ids = meAndFriend("13911000061", "13911000062", "Lou");
        ConversationActivity chat = openChat(PRIVATE, ids[1], "Lou");
        // Collects every location the provider hands back, so the test can check how many arrived.
        List<LocationMessage> sent = new ArrayList<>();
        // The kit's location button: the app's provider opens the picker; the kit sends what comes back.
        RongIM.getLocationProvider().onStartLocation(chat, new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                // Records the location and sends it, doing what the kit does on success.
                sent.add(message);
                RongIM.getInstance().sendMessage(Message.obtain(chat.targetId, PRIVATE, message), null);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        // The app's location provider answers by starting ConversationMapActivity.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(ConversationMapActivity.class.getName(), pick.getComponent().getClassName());
        ConversationMapActivity map = Robolectric.buildActivity(ConversationMapActivity.class, pick).setup().get();
        // Nothing picked yet: refused.
        action(map, 0);
        // The action with nothing picked delivers no location and leaves the picker open.
        assertTrue(sent.isEmpty());
        assertFalse(map.isFinishing());

        ListView places = (ListView) map.findViewById(R.id.activity_select_address_listView);
        // Places load in the background, so the test waits for at least one row before clicking
        // the first.
        StandIn.waitFor(() -> places.getAdapter().getCount() > 0);
        places.performItemClick(null, 0, 0);
        // With a place picked, the action delivers exactly one location.
        action(map, 0);
        assertEquals(1, sent.size());
        LocationMessage location = sent.get(0);
        Uri thumb = location.getImgUri();
        assertEquals("api.map.baidu.com", thumb.getHost());
        assertEquals("/staticimage/v2", thumb.getPath());
        // The thumbnail URI's center parameter puts longitude first: lng 116.4 and lat 39.9 would
        // give "116.4,39.9".
        assertEquals(location.getLng() + "," + location.getLat(), thumb.getQueryParameter("center"));
        // The message sent from the callback lands in the chat's history.
        assertEquals(1, client().getHistoryMessages(PRIVATE, chat.targetId).size());
        // The picker finishes once it has delivered the location.
        assertTrue(map.isFinishing());
    }

    @Test
    public void messageTabListsConversationsAndBadgeCountsUnread() throws Exception {
        long[] ids = meAndFriend("13911000071", "13911000072", "Mo");
        Store.Club club = club(ids[0], 91100071L, "Swimmers");
        // Zeroing the system unread count makes the badge count only chat messages.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setUnreadSystemCount(0);
        // The controller is kept so the test can pause and resume the home screen later.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Lets the home screen's startup work run before the tab switch.
        idle(1000);
        ((FragmentTabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        idle();
        // Finds the badge anywhere under the tab host. It starts GONE because nothing is unread.
        BadgeView badge = find(home.findViewById(android.R.id.tabhost), BadgeView.class);
        assertEquals(View.GONE, badge.getVisibility());

        client().receiveMessage(Message.obtain(String.valueOf(ids[1]), PRIVATE, TextMessage.obtain("yo")));
        client().receiveMessage(Message.obtain(String.valueOf(ids[1]), PRIVATE, TextMessage.obtain("there?")));
        client().receiveMessage(Message.obtain(String.valueOf(club.id), GROUP, TextMessage.obtain("swim at 6")));
        // Two private messages plus one group message make the badge show 3.
        StandIn.waitFor(() -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));
        // The counts are kept per conversation type: 2 private, 1 group.
        assertEquals(2, SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUnreadPrivateCount());
        assertEquals(1, SessionManager.getInstance(RuntimeEnvironment.getApplication()).getUnreadGroupCount());

        // Rows are named through the app's user and group info (fetched from the server).
        ListView rows = find(home.findViewById(R.id.fragment_msg_conversation_list), ListView.class);
        // Each poll pauses and resumes the home screen, then checks that both titles have
        // appeared, using the names fetched from the server.
        StandIn.waitFor(() -> {
            controller.pause().resume();
            return row(rows, "Mo") >= 0 && row(rows, "Swimmers") >= 0;
        });
        int mo = row(rows, "Mo");
        // text2 of Mo's row shows his two unread messages.
        assertEquals("2", ((TextView) rows.getAdapter().getView(mo, null, rows).findViewById(android.R.id.text2)).getText().toString());

        // Opening a chat reads it; back on the tab the badge counts what is left.
        rows.performItemClick(null, mo, mo);
        Intent chat = shadowOf(home).getNextStartedActivity();
        // The row click starts the chat through a data URI whose targetId query parameter is the
        // friend's uid.
        assertEquals(String.valueOf(ids[1]), chat.getData().getQueryParameter("targetId"));
        controller.pause().resume();
        idle();
        // Opening Mo's chat reads his two messages, so the badge drops from 3 to 1.
        assertEquals("1", badge.getText().toString());
        int swimmers = row(rows, "Swimmers");
        rows.performItemClick(null, swimmers, swimmers);
        controller.pause().resume();
        idle();
        // Opening the club chat reads the last message, so the count reaches 0 and the badge
        // hides.
        assertEquals(View.GONE, badge.getVisibility());
    }

    /** The position of the row with this title, or -1. */
    static int row(ListView list, String title) {
        // Builds each row fresh with getView to read its text1 title. Returns the first match, or
        // -1 if none matches.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (title.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(android.R.id.text1)).getText().toString())) return i;
        return -1;
    }
}
