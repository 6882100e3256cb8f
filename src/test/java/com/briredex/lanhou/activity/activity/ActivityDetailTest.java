/*
 * Robolectric tests of the activity detail screen. The screen is opened from the home list, from a
 * deep link, or directly with an "aid" extra, and the tests check its fields and its action button
 * for each viewer role and activity state. They also cover the join application form, quitting,
 * dissolving and sharing. detail() builds the screen and waits until the action button has text,
 * which marks a finished load, and confirm() presses the action button and accepts its dialog.
 * Each test seeds acts with act() and switches users with StandIn.signIn, so the viewer's role
 * comes from which sign-in ran last.
 */
package com.briredex.lanhou.activity.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.activity.detail.ApplicationJoinActivityActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.activity.activity.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** View an activity, apply to join it, quit or dissolve it, share it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The detail screen of the act, opened as the list rows open it, once it has loaded. */
    static ActivityDetailActivity detail(long aid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("aid", aid);
        ActivityDetailActivity d = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        // An empty action button means the load has not finished, so waiting for text keeps the
        // assertions from reading a half-filled screen.
        StandIn.waitFor(() -> !text(d, R.id.activity_activity_detail_action_button).isEmpty());
        return d;
    }

    @Test
    public void viewsActivityFromTheList() throws Exception {
        // The act is created by one user and then viewed by a second, so the screen shows the
        // applicant's view.
        long other = StandIn.signIn("13908000201");
        Store.Act act = act(other, 0, "夜跑团", 10);
        act.area = "西湖边";
        StandIn.signIn("13908000202");
        HomeActivity home = homeOnActivities();
        ListView list = ((PullToRefreshListView) activityTab(home).getView().findViewById(R.id.fragment_activity_listView)).getRefreshableView();
        idle(400); // the first load waits 300 ms
        // row returns -1 until the act is loaded, so waiting for a positive index also waits for
        // the list to load.
        StandIn.waitFor(() -> row(list, act.id) > 0);
        list.performItemClick(null, row(list, act.id), 0);

        ActivityDetailActivity d = next(home, ActivityDetailActivity.class);
        StandIn.waitFor(() -> "夜跑团".equals(text(d, R.id.activity_activity_detail_name_textView)));
        assertEquals("跑步", text(d, R.id.activity_activity_detail_sport_type_textView));
        assertEquals("西湖边", text(d, R.id.activity_activity_detail_address_textView));
        assertEquals("2030-01-01 09:00", text(d, R.id.activity_activity_detail_datetime_textView));
        // The count shows one member of ten, which means the creator already counts as a member.
        assertEquals("1people/10people", text(d, R.id.activity_activity_detail_members_textView));
        assertEquals(d.getString(R.string.may_apply), text(d, R.id.activity_activity_detail_members_status_textView));
        assertEquals(d.getString(R.string.application_join_activity), text(d, R.id.activity_activity_detail_action_button));
        assertEquals(View.GONE, view(d, R.id.activity_activity_detail_share_to_layout).getVisibility());
        assertEquals(View.GONE, view(d, R.id.activity_activity_detail_request_members_layout).getVisibility());
    }

    /**
     * Returns the adapter index of the first ActivityModel whose id equals aid, or -1; rows that
     * are not models are skipped, so indexes include any header rows.
     */
    private static int row(ListView list, long aid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ActivityModel && ((ActivityModel) item).id == aid) return i;
        }
        return -1;
    }

    @Test
    public void actionButtonFollowsRoleAndState() throws Exception {
        long creator = StandIn.signIn("13908000211");
        // A capacity of one is filled by the creator alone, and status 1 marks the second act as
        // ended.
        Store.Act full = act(creator, 0, "满员", 1), ended = act(creator, 0, "已结束", 5);
        ended.status = 1;
        // Still signed in as the creator, so this screen shows the member-request section.
        assertEquals(View.VISIBLE, view(detail(full.id), R.id.activity_activity_detail_request_members_layout).getVisibility());
        StandIn.signIn("13908000212");
        Button fullButton = (Button) view(detail(full.id), R.id.activity_activity_detail_action_button);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.staff_is_full_you_can_not_join), fullButton.getText().toString());
        // For the second user, full and ended acts both show their reason on a disabled button.
        assertFalse(fullButton.isEnabled());
        Button endedButton = (Button) view(detail(ended.id), R.id.activity_activity_detail_action_button);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.activity_has_ended), endedButton.getText().toString());
        assertFalse(endedButton.isEnabled());
    }

    @Test
    public void deepLinkOpensTheActivityAndAnUnknownOneShowsTheError() throws Exception {
        Store.Act act = act(StandIn.signIn("13908000221"), 0, "链接活动", 5);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example/activity?id=" + act.id));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, link).setup().get();
        Intent opened = null;
        // Home may start several screens from the link, so every started intent is drained and the
        // last one for the detail screen is kept.
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            if (ActivityDetailActivity.class.getName().equals(i.getComponent().getClassName())) opened = i;
        }
        assertEquals(act.id, opened.getLongExtra("aid", 0));

        ActivityDetailActivity missing = Robolectric.buildActivity(ActivityDetailActivity.class,
                new Intent().putExtra("aid", 1L << 40)).setup().get();
        StandIn.waitFor(() -> texts(view(missing, R.id.progress_layout)).contains("活动不存在"));
    }

    @Test
    public void appliesToJoin() throws Exception {
        Store.Act act = act(StandIn.signIn("13908000231"), 0, "羽毛球局", 6);
        long uid = StandIn.signIn("13908000232");
        ActivityDetailActivity d = detail(act.id);
        view(d, R.id.activity_activity_detail_action_button).performClick();
        ApplicationJoinActivityActivity form = next(d, ApplicationJoinActivityActivity.class);
        assertTrue(text(form, R.id.activity_application_join_activity_title_textView).contains("羽毛球局"));
        ((EditText) view(form, R.id.activity_application_join_activity_content_editText)).setText("我打得不错");
        view(form, R.id.application_join_activity_done_button).performClick();
        // The act's name was passed to the form, and the submit adds an entry to the act's request
        // list with the applicant and message.
        StandIn.waitFor(() -> hud(form).contains("申请已提交"));
        assertEquals(uid, act.reqs.get(0).uid);
        assertEquals("我打得不错", act.reqs.get(0).message);
        // Advancing two seconds shows the form closes itself after a pause rather than at once.
        idle(2000);
        assertTrue(form.isFinishing());

        // A second application is refused by the server; the form stays open with its reason.
        ApplicationJoinActivityActivity again = Robolectric.buildActivity(ApplicationJoinActivityActivity.class,
                new Intent().putExtra("aid", act.id).putExtra("activityName", act.name)).setup().get();
        view(again, R.id.application_join_activity_done_button).performClick();
        StandIn.waitFor(() -> hud(again).contains("已提交申请，请等待审核"));
        idle(2000);
        assertFalse(again.isFinishing());
        // The refusal left the request list at one entry.
        assertEquals(1, act.reqs.size());
    }

    @Test
    public void applyingLoggedOutOpensLogin() throws Exception {
        Store.Act act = act(StandIn.signIn("13908000241"), 0, "游客看", 6);
        // The act is seeded while signed in, then the session is cleared, so the detail is viewed
        // by a guest.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        ActivityDetailActivity d = detail(act.id);
        view(d, R.id.activity_activity_detail_action_button).performClick();
        next(d, LoginActivity.class);
    }

    /**
     * Presses the action button, checks that its confirmation dialog shows the expected message,
     * then accepts it.
     */
    private static void confirm(ActivityDetailActivity d, int message) {
        view(d, R.id.activity_activity_detail_action_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(d.getString(message), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void memberQuitsAndCreatorDissolves() throws Exception {
        long creator = StandIn.signIn("13908000251");
        Store.Act act = act(creator, 0, "篮球赛", 6);
        long member = StandIn.signIn("13908000252");
        act.members.add(member);
        ActivityDetailActivity d = detail(act.id);
        assertEquals(d.getString(R.string.exit_activity), text(d, R.id.activity_activity_detail_action_button));
        confirm(d, R.string.whether_to_exit_activity);
        StandIn.waitFor(() -> hud(d).contains("已退出活动"));
        assertFalse(act.members.contains(member));
        idle(2000);
        assertTrue(d.isFinishing());

        // Quitting again (the screen still shows a member) fails with the server's reason.
        act.members.add(member);
        ActivityDetailActivity stale = detail(act.id);
        act.members.remove(member);
        confirm(stale, R.string.whether_to_exit_activity);
        StandIn.waitFor(() -> hud(stale).contains("你不是活动成员"));

        Store.User owner = store().users.get(creator);
        // Switches the session to the creator directly, without going through the login screen.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).onLogin(owner.id, owner.token);
        ActivityDetailActivity own = detail(act.id);
        assertEquals(d.getString(R.string.dissolution_of_the_activity), text(own, R.id.activity_activity_detail_action_button));
        confirm(own, R.string.whether_to_dissolution_of_the_activity);
        // Dissolving deletes the act from the Store.
        StandIn.waitFor(() -> !store().acts.containsKey(act.id));
    }

    @Test
    public void memberSharesTheLink() throws Exception {
        long creator = StandIn.signIn("13908000261");
        Store.Act act = act(creator, 0, "分享局", 6);
        ActivityDetailActivity d = detail(act.id);
        // The creator is a member, so the share section is shown, unlike for the applicant in the
        // list test.
        View share = view(d, R.id.activity_activity_detail_share_to_layout);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("分享局", shadowOf(dialog).getTitle().toString());
        // The share dialog's message carries a link built from the act's id.
        assertTrue(shadowOf(dialog).getMessage().toString()
                .contains("http://www.app.example/mobile/app_share.html?activity=" + act.id));
    }
}
