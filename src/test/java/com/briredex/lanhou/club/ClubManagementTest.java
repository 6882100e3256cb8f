/*
 * Exercises the creator's management flows: the club screen's management row opens
 * ClubManagementActivity, whose preference headers lead to editing, announcements, join requests
 * and certification, and whose last list row dissolves the club. The detail field keeps the club
 * screen behind these, so tests can check that edits made in sub-screens appear there and that
 * dissolving also finishes it. Each test signs in as the club's creator, then checks both the HUD
 * message and the club's fields in the Store.
 */
package com.briredex.lanhou.club;

import android.app.AlertDialog;
import android.preference.PreferenceActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.club.create.EditClubActivity;
import com.briredex.lanhou.activity.club.create.EditClubBriefActivity;
import com.briredex.lanhou.activity.club.create.EditClubNameActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.club.management.ApplicationClubCertActivity;
import com.briredex.lanhou.activity.club.management.ClubManagementActivity;
import com.briredex.lanhou.activity.club.management.PostNewAnnouncementActivity;
import com.briredex.lanhou.activity.club.management.RequestJoinClubDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creator manages the club from its screen's management row. */
@RunWith(RobolectricTestRunner.class)
public class ClubManagementTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Set by manage and by the recreate test. creatorEditsClubInfo reads its texts after edits,
     * and creatorDissolvesFromManagement checks that it finishes.
     */
    private ClubDetailActivity detail;

    /**
     * Each call opens the club screen again and replaces detail, as
     * creatorAppliesForCertificationOnce does after approval.
     */
    private ClubManagementActivity manage(Store.Club club) throws Exception {
        detail = ClubDetailTest.open(club.id);
        detail.findViewById(R.id.activity_club_detail_management_layout).performClick();
        return next(detail, ClubManagementActivity.class);
    }

    /** Clicks the header row with this id. */
    private static void header(ClubManagementActivity manage, int id) {
        // Headers are found by id rather than position, and the click passes the adapter's own
        // item id for that row.
        ListView list = manage.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PreferenceActivity.Header && ((PreferenceActivity.Header) item).id == id) {
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        // Fails the test if no header row carries the id.
        throw new AssertionError("no header " + id);
    }

    @Test
    public void creatorEditsClubInfo() throws Exception {
        long uid = StandIn.signIn("13910000201");
        Store.Club club = Clubs.club(uid, "旧名字");
        ClubManagementActivity manage = manage(club);
        header(manage, R.id.club_management_modify_club);
        EditClubActivity edit = next(manage, EditClubActivity.class);
        assertEquals("旧名字", text(edit, R.id.activity_edit_club_name_textView));

        edit.findViewById(R.id.activity_eidt_club_name_layout).performClick();
        EditClubNameActivity name = next(edit, EditClubNameActivity.class);
        // The name editor uses the platform ids android.R.id.edit and button1 for its field and
        // save button.
        EditText nameEdit = (EditText) name.findViewById(android.R.id.edit);
        assertEquals("旧名字", nameEdit.getText().toString());
        // Whitespace only is refused with a cross and leaves the name unchanged.
        nameEdit.setText("  ");
        name.findViewById(android.R.id.button1).performClick();
        assertTrue(hud(name).startsWith("\u2715 "));
        nameEdit.setText("新名字");
        name.findViewById(android.R.id.button1).performClick();
        // The new name must reach the club screen that is still open, not only the Store.
        StandIn.waitFor(() -> "新名字".equals(text(detail, R.id.activity_club_detail_name_textView)));
        assertEquals("新名字", club.name);

        edit.findViewById(R.id.activity_edit_club_brief_layout).performClick();
        EditClubBriefActivity brief = next(edit, EditClubBriefActivity.class);
        ((EditText) brief.findViewById(android.R.id.edit)).setText("周末一起跑");
        brief.findViewById(android.R.id.button1).performClick();
        StandIn.waitFor(() -> "周末一起跑".equals(text(detail, R.id.activity_club_detail_brief_textView)));
        assertEquals("周末一起跑", club.information);
        // The name is checked again so that saving the brief is shown not to overwrite it with an
        // older value; the same holds after the avatar below.
        assertEquals("新名字", club.name);

        pickAvatar(edit, R.id.activity_edit_club_avatar_imageView);
        // The upload counts as done once the stored image path ends in .png.
        StandIn.waitFor(() -> club.image.endsWith(".png"));
        assertEquals("新名字", club.name);

        edit.findViewById(R.id.activity_edit_club_type_layout).performClick();
        pickType(edit, "足球");
        // Picking "足球" is expected to store type id 4 and show that name on the club screen.
        StandIn.waitFor(() -> club.tid == 4);
        StandIn.waitFor(() -> "足球".equals(text(detail, R.id.activity_club_detail_sport_type_textView)));

        edit.findViewById(R.id.activity_edit_club_adderss_layout).performClick();
        pickAddress(edit);
        // Any non-empty area counts, but the edit screen must show exactly the stored value.
        StandIn.waitFor(() -> club.area.length() > 0);
        assertEquals(club.area, text(edit, R.id.activity_edit_club_address_textView));
    }

    @Test
    public void managementAndEditScreensKeepTheirClubWhenRecreated() throws Exception {
        Store.Club club = Clubs.club(StandIn.signIn("13910000206"), "旧名字");
        detail = ClubDetailTest.open(club.id);
        detail.findViewById(R.id.activity_club_detail_management_layout).performClick();
        // The screens are built from the intents their parents started, so their controllers can
        // call recreate(). Saving the brief afterwards shows that both recreated screens still
        // refer to this club.
        ActivityController<ClubManagementActivity> manage = Robolectric.buildActivity(ClubManagementActivity.class, started(detail)).setup();
        manage.recreate();
        header(manage.get(), R.id.club_management_modify_club);
        ActivityController<EditClubActivity> edit = Robolectric.buildActivity(EditClubActivity.class, started(manage.get())).setup();
        edit.recreate();

        edit.get().findViewById(R.id.activity_edit_club_brief_layout).performClick();
        EditClubBriefActivity brief = next(edit.get(), EditClubBriefActivity.class);
        ((EditText) brief.findViewById(android.R.id.edit)).setText("周末一起跑");
        brief.findViewById(android.R.id.button1).performClick();
        StandIn.waitFor(() -> "周末一起跑".equals(club.information));
    }

    @Test
    public void creatorPostsAnnouncement() throws Exception {
        long uid = StandIn.signIn("13910000211");
        Store.Club club = Clubs.club(uid, "公告部落");
        ClubManagementActivity manage = manage(club);
        header(manage, R.id.club_management_announcement);
        PostNewAnnouncementActivity post = next(manage, PostNewAnnouncementActivity.class);
        ((EditText) post.findViewById(R.id.post_new_announcement_title_editText)).setText("集合");
        post.findViewById(R.id.post_new_announcement_commit_button).performClick();
        assertTrue(hud(post).startsWith("\u2715 "));
        ((EditText) post.findViewById(R.id.post_new_announcement_content_editText)).setText("周六早八点西湖边");
        post.findViewById(R.id.post_new_announcement_commit_button).performClick();
        assertEquals("\u2713 公告已发布", Clubs.hudResult(post));
        Store.Ann ann = null;
        // Only one announcement is posted for this club, so the loop finds it; if none was stored,
        // ann stays null and the assertions fail.
        for (Store.Ann a : store().anns.values()) if (a.cid == club.id) ann = a;
        assertEquals("集合", ann.title);
        assertEquals("周六早八点西湖边", ann.content);
    }

    @Test
    public void creatorAcceptsAndRejectsJoinRequests() throws Exception {
        long uid = StandIn.signIn("13910000221");
        Store.Club club = Clubs.club(uid, "审核部落");
        long first = ClubDetailTest.user("13910000222"), second = ClubDetailTest.user("13910000223");
        // Each request's id equals its applicant's uid, keeping the two distinct. second is added
        // after first.
        for (long applicant : new long[]{first, second}) {
            Store.Req r = new Store.Req();
            r.id = applicant;
            r.uid = applicant;
            r.message = "让我加入";
            r.dateline = "2024-01-01 08:00:00";
            club.reqs.add(r);
        }
        ClubManagementActivity manage = manage(club);
        header(manage, R.id.club_management_join_requests);
        RequestJoinClubDetailActivity requests = next(manage, RequestJoinClubDetailActivity.class);
        ListAdapter rows = ((PullToRefreshListView) requests.findViewById(R.id.activity_request_join_club_detail_listView))
                .getRefreshableView().getAdapter();
        idle(300);
        StandIn.waitFor(() -> rows.getCount() == 4); // header, two requests, footer
        ListView parent = ((PullToRefreshListView) requests.findViewById(R.id.activity_request_join_club_detail_listView)).getRefreshableView();
        // newest first: the second applicant's row, then the first's
        rows.getView(1, null, parent).findViewById(R.id.item_request_join_pass_button).performClick();
        // Accepting asks for confirmation first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("\u2713 已同意", Clubs.hudResult(requests));
        assertTrue(club.members.contains(second));
        // The accepted request leaves the list: header, the first applicant's request, footer.
        StandIn.waitFor(() -> rows.getCount() == 3);

        // Row 1 now holds the first applicant's request.
        rows.getView(1, null, parent).findViewById(R.id.item_request_join_refuse_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> hud(requests).equals("\u2713 已拒绝"));
        assertFalse(club.members.contains(first));
        // Both handled requests are gone from reqs, and rejecting adds no member.
        assertTrue(club.reqs.isEmpty());
        // Only the header and footer remain.
        assertEquals(2, rows.getCount());
    }

    @Test
    public void creatorAppliesForCertificationOnce() throws Exception {
        long uid = StandIn.signIn("13910000231");
        Store.Club club = Clubs.club(uid, "认证部落");
        ClubManagementActivity manage = manage(club);
        header(manage, R.id.club_management_certification);
        ApplicationClubCertActivity cert = next(manage, ApplicationClubCertActivity.class);
        assertTrue(text(cert, R.id.activity_application_club_cert_title_textView).contains("认证部落"));
        cert.findViewById(R.id.activity_application_club_cert_done_button).performClick();
        // An empty reason is refused with a cross.
        assertTrue(hud(cert).startsWith("\u2715 "));
        ((EditText) cert.findViewById(R.id.activity_application_club_cert_content_editText)).setText("市级跑团");
        cert.findViewById(R.id.activity_application_club_cert_done_button).performClick();
        assertEquals("\u2713 认证申请已提交", Clubs.hudResult(cert));
        assertEquals("市级跑团", club.authMessage);
        // A second submission while the first is pending is refused.
        cert.findViewById(R.id.activity_application_club_cert_done_button).performClick();
        StandIn.waitFor(() -> hud(cert).equals("\u2715 认证申请审核中"));

        // once certified, the row opens nothing
        store().approveClubAuth(club.id);
        // The club screen is opened again so it picks up the certified state set in the Store.
        manage = manage(club);
        header(manage, R.id.club_management_certification);
        // null: clicking the header started nothing.
        assertNull(shadowOf(manage).getNextStartedActivity());
    }

    @Test
    public void creatorDissolvesFromManagement() throws Exception {
        long uid = StandIn.signIn("13910000241");
        Store.Club club = Clubs.club(uid, "解散部落");
        ClubManagementActivity manage = manage(club);
        ListView list = manage.getListView();
        ListAdapter adapter = list.getAdapter();
        // The dissolve button is android.R.id.button1 in the view of the last row, built straight
        // from the adapter.
        list.getAdapter().getView(adapter.getCount() - 1, null, list).findViewById(android.R.id.button1).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(manage.getString(R.string.whether_to_dissolve_the_club), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("\u2713 部落已解散", Clubs.hudResult(manage));
        assertFalse(store().clubs.containsKey(club.id));
        // The screens do not close at once; after 2000 of idle time both the management screen and
        // the club screen behind it have finished.
        idle(2000);
        assertTrue(manage.isFinishing());
        assertTrue(detail.isFinishing());
    }
}
