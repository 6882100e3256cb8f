/*
 * Robolectric tests of editing profile fields from My info. Each edit opens its sub-screen or
 * dialog, submits, and then polls the Store's user record until the change arrives. Screens that
 * should refresh without a reload are checked too. The first test runs every edit in sequence on
 * the same activities, so later steps depend on earlier ones. The second test checks that an empty
 * nickname is stopped before anything changes on the server side.
 */
package com.briredex.lanhou.me;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.common.SelectSportsTypeActivity;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.info.EditNicknameActivity;
import com.briredex.lanhou.activity.me.info.EditOneWordBriefActivity;
import com.briredex.lanhou.activity.me.info.MyInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.me.Screens.openMe;
import static com.briredex.lanhou.me.Screens.openMyInfo;
import static com.briredex.lanhou.me.Screens.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Editing my info (nickname, brief, sex, birthday, area, hobbies) from Me → information. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void editsEachFieldOnTheServer() throws Exception {
        Store.User me = signIn("13913000011");
        // Set before My info opens, so the hobby picker starts with 跑步 selected and the final
        // value becomes "跑步,篮球".
        me.hobby = "跑步";
        MeActivity page = openMe();
        // openMyInfo returns only after the nickname label matches the server's username, so the
        // mobile assertion reads loaded data.
        MyInfoActivity info = openMyInfo(page, me);
        assertEquals("13913000011", text(info, R.id.activity_my_info_mobile_textView));

        info.findViewById(R.id.activity_my_info_nickname_layout).performClick();
        EditNicknameActivity nickname = next(info, EditNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.activity_edit_nickname_editText)).setText("跑者阿强");
        nickname.findViewById(R.id.activity_edit_nickname_submit_button).performClick();
        // Waits on the Store record rather than the screen, so it passes only once the request has
        // reached the server.
        StandIn.waitFor(() -> "跑者阿强".equals(me.nickname));
        // My info's own label must then show the new nickname without being reopened.
        assertEquals("跑者阿强", text(info, R.id.activity_my_info_nickname_textView));

        info.findViewById(R.id.activity_my_info_one_word_layout).performClick();
        EditOneWordBriefActivity brief = next(info, EditOneWordBriefActivity.class);
        ((EditText) brief.findViewById(R.id.activity_edit_one_word_brief_content_editText)).setText("每天五公里");
        brief.findViewById(R.id.activity_edit_one_word_brief_submit_button).performClick();
        StandIn.waitFor(() -> "每天五公里".equals(me.information));
        // Back on Me, the open page's header follows both edits.
        StandIn.waitFor(() -> "每天五公里".equals(text(page, R.id.activity_me_brief_textView)));
        assertEquals("跑者阿强", text(page, R.id.activity_me_nickname_textView));

        info.findViewById(R.id.activity_my_info_sex_layout).performClick();
        // Item 1 of the sex list must store 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StandIn.waitFor(() -> "女".equals(me.sex));

        info.findViewById(R.id.activity_my_info_birthday_layout).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 means May; the stored text is "1990-5-3", with no
        // zero padding.
        date.updateDate(1990, 4, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "1990-5-3".equals(me.birthday));

        info.findViewById(R.id.activity_my_info_area_layout).performClick();
        AlertDialog area = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 of the area list is 拱墅区. The positive button confirms the choice, and the city
        // 杭州市 is stored alongside it.
        shadowOf(area).clickOnItem(2);
        area.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitFor(() -> "拱墅区".equals(me.area));
        assertEquals("杭州市", me.city);

        info.findViewById(R.id.activity_my_info_hobby_layout).performClick();
        SelectSportsTypeActivity hobbies = next(info, SelectSportsTypeActivity.class);
        GridView grid = (GridView) hobbies.findViewById(R.id.activity_select_sports_type_gridView);
        // The sports list fills asynchronously. Waiting for more than 8 entries makes sure the
        // cell clicked next exists. That position is computed from the grid's column count.
        StandIn.waitFor(() -> grid.getAdapter().getCount() > 8);
        grid.performItemClick(null, grid.getNumColumns() + 2, 0);   // 篮球 added, 跑步 stays preselected
        hobbies.findViewById(R.id.footer_select_sport_type_button).performClick();
        // The preselected hobby comes first, then the added one, joined by a comma.
        StandIn.waitFor(() -> "跑步,篮球".equals(me.hobby));
        assertEquals("跑步,篮球", text(info, R.id.activity_my_info_hobby_textView));
    }

    @Test
    public void emptyNicknameIsRefusedAndNothingIsSent() throws Exception {
        Store.User me = signIn("13913000012");
        MyInfoActivity info = openMyInfo(me);
        info.findViewById(R.id.activity_my_info_nickname_layout).performClick();
        EditNicknameActivity nickname = next(info, EditNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.activity_edit_nickname_editText)).setText("");
        nickname.findViewById(R.id.activity_edit_nickname_submit_button).performClick();
        // shows looks for the error text on the nickname screen; the submit must produce it
        // instead of a request.
        StandIn.waitFor(() -> shows(nickname, nickname.getString(R.string.nickname_empty_error)));
        assertFalse(nickname.isFinishing());
        // The nickname is still the default given to a new account, "用户" plus the id; for id 42
        // that is 用户42.
        assertEquals("用户" + me.id, me.nickname);
    }
}
