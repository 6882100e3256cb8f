/*
 * Drives the club detail screen end to end under Robolectric. Most tests seed users and clubs in
 * the Store and sign a user in through StandIn, then open the screen through a deep link that
 * HomeActivity handles. The open helper waits until the name text is filled, so assertions run
 * against loaded data rather than the progress state. Tests click buttons or the title-bar menu,
 * follow into the started screen with next, and check both what the UI shows (texts, HUD messages,
 * dialogs) and what the Store recorded. The viewer's role depends on who created the club and
 * which member ids are passed to Clubs.club.
 */
package com.briredex.lanhou.club;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.club.detail.ApplicationJoinClubActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.common.ReportActivity;
import com.briredex.lanhou.activity.friend.InviteFriendToClubActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.message.ConversationActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.model.friend.FriendModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the club screen: view, join, chat, invite, leave/dissolve, share, report. */
@RunWith(RobolectricTestRunner.class)
public class ClubDetailTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The club screen as the /club?id= link opens it from the home screen, once loaded. */
    static ClubDetailActivity open(long cid) throws Exception {
        // The link goes through HomeActivity rather than starting ClubDetailActivity directly, so
        // the home screen's routing of the club path and its id query parameter is covered as
        // well.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lanhou://app/club?id=" + cid));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        ClubDetailActivity detail = next(home, ClubDetailActivity.class);
        // Loading is asynchronous, and a non-empty name shows the club data has arrived. For an
        // unknown id this never happens, which is why unknownClubShowsServerError repeats these
        // steps without this wait.
        StandIn.waitFor(() -> text(detail, R.id.activity_club_detail_name_textView).length() > 0);
        return detail;
    }

    /**
     * Adds an account to the Store and returns its id. These users act as club creators, members
     * and friends without being the one signed in.
     */
    static long user(String mobile) {
        return store().signUp(mobile, "x").id;
    }

    /** Clicks row `position` of the pull-down menu the title bar's "+" opens. */
    static void menu(ClubDetailActivity detail, int position) {
        // Action 0 is the title bar's "+" that opens the pop-up list. Going by the tests below,
        // row 0 of that list invites friends and row 1 leaves or dissolves the club.
        action(detail, 0);
        popupList().performItemClick(null, position, 0);
    }

    @Test
    public void showsClubToVisitor() throws Exception {
        long owner = user("13910000101");
        Store.Club club = Clubs.club(owner, "夜跑团");
        // A different account signs in after the owner created the club, so the viewer is neither
        // creator nor member.
        StandIn.signIn("13910000102");
        ClubDetailActivity detail = open(club.id);
        assertEquals("夜跑团", text(detail, R.id.activity_club_detail_name_textView));
        assertEquals("跑步", text(detail, R.id.activity_club_detail_sport_type_textView));
        assertEquals("夜跑团的简介", text(detail, R.id.activity_club_detail_brief_textView));
        // The count is 1 because only the creator belongs; no extra member ids were passed to
        // Clubs.club.
        assertEquals("1", text(detail, R.id.activity_club_detail_member_number_textView));
        // No username was set for the owner, so the expected name is "用户" followed by the owner's
        // id, both in the first member slot and in the creator line.
        assertEquals("用户" + owner, text(detail, R.id.activity_club_detail_member_1_name_textView));
        // endsWith, because the creator text carries a label before the name.
        assertTrue(text(detail, R.id.activity_club_detail_creator_textView).endsWith("用户" + owner));
        // A visitor's action button offers to apply to join; for a member it reads enter-the-chat
        // instead, as memberEntersChatAndMutesIt checks.
        assertEquals(detail.getString(R.string.application_join_club), text(detail, R.id.activity_club_detail_action_button));
        // Management and sharing are hidden from visitors; memberSharesClubLink opens the share
        // row as the creator.
        assertEquals(View.GONE, detail.findViewById(R.id.activity_club_detail_management_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.activity_club_detail_share_to_layout).getVisibility());
        // No photos or videos yet: their slots show the placeholders.
        assertNotNull(((ImageView) detail.findViewById(R.id.activity_club_detail_photo_1_imageView)).getDrawable());
        assertNotNull(((ImageView) detail.findViewById(R.id.activity_club_detail_video_1_imageView)).getDrawable());
    }

    @Test
    public void unknownClubShowsServerError() throws Exception {
        // An id expected to be absent from the Store, so the server answers with an error instead
        // of a club.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("lanhou://app/club?id=1999999"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        ClubDetailActivity detail = next(home, ClubDetailActivity.class);
        ProgressLayout progress = (ProgressLayout) detail.findViewById(R.id.progress_layout);
        // open() cannot be used here because it waits for a name that never arrives. The test
        // waits for the ProgressLayout to leave its progress state instead, then checks that it
        // switched to error rather than content.
        StandIn.waitFor(() -> !progress.isProgress());
        assertFalse(progress.isContent());
        // The error text lives in one of the layout's direct children. The loop keeps the text of
        // the last visible TextView; if none is visible, shown stays empty and the assertion
        // fails.
        String shown = "";
        for (int i = 0; i < progress.getChildCount(); i++) {
            View child = progress.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE) shown = ((TextView) child).getText().toString();
        }
        assertEquals("部落不存在", shown);
    }

    @Test
    public void visitorAppliesToJoin() throws Exception {
        Store.Club club = Clubs.club(user("13910000111"), "骑行社");
        // Signed in after the club exists, so the applicant is a separate account from the
        // creator.
        long uid = StandIn.signIn("13910000112");
        ClubDetailActivity detail = open(club.id);
        detail.findViewById(R.id.activity_club_detail_action_button).performClick();
        ApplicationJoinClubActivity apply = next(detail, ApplicationJoinClubActivity.class);
        assertTrue(text(apply, R.id.activity_application_join_club_title_textView).contains("骑行社"));
        ((EditText) apply.findViewById(R.id.activity_application_join_club_content_editText)).setText("我想加入");
        apply.findViewById(R.id.activity_application_join_club_done_button).performClick();
        // Across these tests a check-mark prefix marks a success HUD and a cross prefix marks a
        // failure.
        assertEquals("\u2713 申请已提交", Clubs.hudResult(apply));
        // The club had no requests before, so index 0 is this one. It is stored under the
        // signed-in user's id with the typed message.
        assertEquals(uid, club.reqs.get(0).uid);
        assertEquals("我想加入", club.reqs.get(0).message);

        // a second request is refused by the server and the form stays open
        apply.findViewById(R.id.activity_application_join_club_done_button).performClick();
        assertEquals("\u2715 已提交申请，请等待审核", Clubs.hudResult(apply));
        // Size stays 1: the duplicate is refused, not stored a second time.
        assertEquals(1, club.reqs.size());
    }

    @Test
    public void joinNeedsLoginAndShortMessage() throws Exception {
        Store.Club club = Clubs.club(user("13910000121"), "篮球队");
        // With no session, open still loads the club, but the action button must lead to login
        // instead of the form.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        ClubDetailActivity detail = open(club.id);
        detail.findViewById(R.id.activity_club_detail_action_button).performClick();
        // getNextStartedActivity removes the intent it returns, so the later next(detail, …) sees
        // the form and not this login intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // The same screen, without being reopened, now opens the form, so the session is checked
        // at click time.
        StandIn.signIn("13910000122");
        detail.findViewById(R.id.activity_club_detail_action_button).performClick();
        ApplicationJoinClubActivity apply = next(detail, ApplicationJoinClubActivity.class);
        ((EditText) apply.findViewById(R.id.activity_application_join_club_content_editText)).setText(new String(new char[201]).replace('\0', '好'));
        apply.findViewById(R.id.activity_application_join_club_done_button).performClick();
        assertTrue(Clubs.hudResult(apply).startsWith("\u2715 "));
        assertTrue(club.reqs.isEmpty());
    }

    @Test
    public void memberEntersChatAndMutesIt() throws Exception {
        long uid = StandIn.signIn("13910000131");
        // The signed-in user is passed as an extra member, making them a member but not the
        // creator.
        Store.Club club = Clubs.club(user("13910000132"), "羽毛球群", uid);
        ClubDetailActivity detail = open(club.id);
        assertEquals(detail.getString(R.string.enter_the_chat), text(detail, R.id.activity_club_detail_action_button));
        Switch alert = (Switch) detail.findViewById(R.id.activity_club_detail_messages_alert_switch);
        // Alerts start on. Turning the switch off should put the group conversation into
        // do-not-disturb in the RongIM client.
        assertTrue(alert.isChecked());
        alert.setChecked(false);
        idle();
        // A one-slot array lets the anonymous callback hand its result back. If onError runs
        // instead, the slot stays null and the assertion below fails.
        final Conversation.ConversationNotificationStatus[] status = new Conversation.ConversationNotificationStatus[1];
        // The group conversation's target id is the club id written as a string.
        RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.GROUP,
                String.valueOf(club.id), new io.rong.imlib.RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus s) {
                        status[0] = s;
                    }

                    @Override
                    public void onError(io.rong.imlib.RongIMClient.ErrorCode e) {
                    }
                });
        // Lets the queued callback run before status[0] is read.
        idle();
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, status[0]);

        detail.findViewById(R.id.activity_club_detail_action_button).performClick();
        // For a member the button starts an implicit rong: URI intent. Its query carries the club
        // id as targetId and the club name as title.
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals(String.valueOf(club.id), chat.getData().getQueryParameter("targetId"));
        assertEquals("羽毛球群", chat.getData().getQueryParameter("title"));
        // Resolving the implicit intent through the package manager checks that the manifest
        // routes it to ConversationActivity.
        ResolveInfo handler = detail.getPackageManager().resolveActivity(chat, 0);
        assertEquals(ConversationActivity.class.getName(), handler.activityInfo.name);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        assertEquals(String.valueOf(club.id), conversation.getIntent().getData().getQueryParameter("targetId"));
        // The URI's last path segment names the conversation type, here the group type.
        assertEquals(Conversation.ConversationType.GROUP.getName(), conversation.getIntent().getData().getLastPathSegment());
    }

    @Test
    public void memberInvitesFriends() throws Exception {
        long uid = StandIn.signIn("13910000141");
        // friend and other become mutual friends of the signed-in user below; stranger does not,
        // so only two rows are expected.
        long friend = user("13910000142"), stranger = user("13910000143"), other = user("13910000145");
        Store store = store();
        Map<Long, String> mine = new HashMap<>();
        mine.put(friend, "");
        mine.put(other, "");
        // Friendship is stored in both directions: uid's map lists both friends, and each friend's
        // map lists uid. computeIfAbsent keeps any map that already exists.
        store.friends.put(uid, mine);
        store.friends.computeIfAbsent(friend, k -> new HashMap<>()).put(uid, "");
        store.friends.computeIfAbsent(other, k -> new HashMap<>()).put(uid, "");
        // uid is a member, which gives access to the invite row in the menu.
        Store.Club club = Clubs.club(user("13910000144"), "网球会", uid);
        ClubDetailActivity detail = open(club.id);
        menu(detail, 0);
        InviteFriendToClubActivity invite = next(detail, InviteFriendToClubActivity.class);

        // Submitting with nothing checked shows an info HUD asking the user to choose friends.
        action(invite, 0);
        assertEquals("i " + invite.getString(R.string.choose_your_friends), hud(invite));

        ListAdapter friends = ((se.emilsjolander.stickylistheaders.StickyListHeadersListView)
                invite.findViewById(R.id.activity_friend_listView)).getAdapter();
        // Only the two friends are listed; the stranger and the club's creator are not in uid's
        // friend map.
        StandIn.waitFor(() -> friends.getCount() == 2);
        ViewGroup list = (ViewGroup) invite.findViewById(R.id.activity_friend_listView);
        // The row is built straight from the adapter with no convert view, then reused below to
        // check recycling.
        View row = friends.getView(0, null, list);
        CheckBox check = (CheckBox) row.findViewById(R.id.item_user_check_box);
        check.setChecked(true);
        // the row, recycled for the other friend, shows that friend's check, and back again its own
        assertFalse(((CheckBox) friends.getView(1, row, list).findViewById(R.id.item_user_check_box)).isChecked());
        assertTrue(((CheckBox) friends.getView(0, row, list).findViewById(R.id.item_user_check_box)).isChecked());
        // The order of the two friends is not fixed here, so the checked uid is read from the item
        // rather than assumed to be friend.
        long checked = ((FriendModel) friends.getItem(0)).uid;
        // The second tap on the action submits the checked friends, and the screen finishes once
        // the invite is done.
        action(invite, 0);
        StandIn.waitFor(invite::isFinishing);
        assertTrue(club.members.contains(checked));
        // The unchecked friend is whichever of friend and other was not at row 0.
        assertFalse(club.members.contains(checked == friend ? other : friend));
        assertFalse(club.members.contains(stranger));
    }

    @Test
    public void memberLeavesAndCreatorDissolves() throws Exception {
        long uid = StandIn.signIn("13910000151");
        // uid is a member but not the creator, so menu row 1 asks to leave.
        Store.Club club = Clubs.club(user("13910000152"), "登山队", uid);
        ClubDetailActivity detail = open(club.id);
        menu(detail, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(detail.getString(R.string.whether_to_exit_the_club), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("\u2713 已退出部落", Clubs.hudResult(detail));
        assertFalse(club.members.contains(uid));
        // Leaving again from the same screen: uid is no longer a member, so the server refuses
        // with a cross and the screen closes.
        menu(detail, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> hud(detail).equals("\u2715 你不是部落成员"));
        // The screen does not close at once; after 2000 of idle time it has.
        idle(2000);
        assertTrue(detail.isFinishing());

        // In a club uid created, the same menu row asks to dissolve instead of leave.
        Store.Club own = Clubs.club(uid, "自己的部落");
        ClubDetailActivity mine = open(own.id);
        menu(mine, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(mine.getString(R.string.whether_to_dissolve_the_club), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("\u2713 部落已解散", Clubs.hudResult(mine));
        // Dissolving deletes the whole club from the Store, not only a membership.
        assertFalse(store().clubs.containsKey(own.id));
    }

    @Test
    public void memberSharesClubLink() throws Exception {
        long uid = StandIn.signIn("13910000161");
        Store.Club club = Clubs.club(uid, "游泳馆");
        club.image = "http://www.clubapp.example/files/gone.png";   // never loads, so not in the disk cache
        ClubDetailActivity detail = open(club.id);
        // As the creator, the share row is visible. It opens a dialog titled with the club name
        // whose message holds the share link with the club id.
        detail.findViewById(R.id.activity_club_detail_share_to_layout).performClick();
        AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游泳馆", shadowOf(share).getTitle().toString());
        assertTrue(shadowOf(share).getMessage().toString()
                .contains("http://www.clubapp.example/mobile/app_share.html?club=" + club.id));
    }

    @Test
    public void visitorReportsClub() throws Exception {
        Store.Club club = Clubs.club(user("13910000171"), "广告部落");
        long uid = StandIn.signIn("13910000172");
        ClubDetailActivity detail = open(club.id);
        detail.findViewById(R.id.activity_club_detail_report_button).performClick();
        ReportActivity report = next(detail, ReportActivity.class);
        // Content is checked before the cause: the first submit reports empty content, the second,
        // with content filled, reports an empty cause.
        action(report, 0);
        assertEquals("\u2715 " + report.getString(R.string.report_content_empty), hud(report));
        ((EditText) report.findViewById(R.id.application_report_content_editText)).setText("发广告");
        action(report, 0);
        assertEquals("\u2715 " + report.getString(R.string.report_cause_empty), hud(report));
        // The label of the chosen cause box becomes the report's type field.
        CheckBox cause = (CheckBox) report.findViewById(R.id.activity_report_checkBox2);
        cause.setChecked(true);
        action(report, 0);
        // The value is not used; the call only makes the test wait for the submit's outcome before
        // the Store is read.
        Clubs.hudResult(report);
        // The newest report is the last entry in the list.
        Map<String, Object> last = store().reports.get(store().reports.size() - 1);
        // Values are compared as strings, so the check holds whether the map holds a number or a
        // string.
        assertEquals(String.valueOf(club.id), String.valueOf(last.get("source_id")));
        // A report against a club is expected to carry source type "0".
        assertEquals("0", String.valueOf(last.get("source_type")));
        assertEquals(cause.getText().toString(), last.get("type"));
        assertEquals(String.valueOf(uid), String.valueOf(last.get("uid")));
    }
}
