/*
 * Robolectric tests of the screens that list activities: a user's own list with its filter and
 * history, a club's ongoing and ended lists, and the result form for a club activity. names()
 * waits out a list's delayed first load until the expected number of models shows, then returns
 * their names in display order. models() keeps only ActivityModel rows. Acts are seeded with act()
 * under a creator and a club id, and status 1 marks an act as ended.
 */
package com.briredex.lanhou.activity.activity;

import android.content.Intent;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.create.CreateActivityActivity;
import com.briredex.lanhou.activity.activity.detail.SetActivityResultActivity;
import com.briredex.lanhou.activity.activity.user.HistoryActivityActivity;
import com.briredex.lanhou.activity.activity.user.UserActivityActivity;
import com.briredex.lanhou.activity.club.detail.ClubActivityActivity;
import com.briredex.lanhou.activity.club.detail.EndClubActivityActivity;
import com.briredex.lanhou.activity.club.detail.IngClubActivityActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.activity.activity.Screens.*;
import static org.junit.Assert.*;

/** My activities with filter and history, a club's activities, a club activity's result. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListsTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The names the list shows once its delayed first load has landed. */
    private static List<String> names(android.app.Activity screen, int listId, int count) throws Exception {
        ListView list = ((PullToRefreshListView) view(screen, listId)).getRefreshableView();
        // The lists start loading only after a delay, so time is advanced before waiting on the
        // count.
        idle(400);
        // Waiting for an exact count rather than any count catches a list that shows too many
        // rows.
        StandIn.waitFor(() -> models(list).size() == count);
        List<String> names = new ArrayList<>();
        for (ActivityModel m : models(list)) names.add(m.name);
        return names;
    }

    private static List<ActivityModel> models(ListView list) {
        List<ActivityModel> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (list.getAdapter().getItem(i) instanceof ActivityModel) l.add((ActivityModel) list.getAdapter().getItem(i));
        return l;
    }

    @Test
    public void myActivitiesWithFilterAndHistory() throws Exception {
        long other = StandIn.signIn("13908000401");
        Store.Act joined = act(other, 0, "参加的", 9);
        long me = StandIn.signIn("13908000402");
        joined.members.add(me);
        act(me, 0, "创建的", 9);
        // Setting status 1 ends this act, so it belongs in history, not in the main list.
        act(me, 0, "结束的", 9).status = 1;

        HomeActivity home = homeOnActivities();
        action(activityTab(home).getActivity(), 0);
        // Row 1 of the title bar's popup opens the user's own activities.
        popupList().performItemClick(null, 1, 1);
        UserActivityActivity mine = next(home, UserActivityActivity.class);
        // Created acts come before joined ones, and the ended act is left out.
        assertEquals(java.util.Arrays.asList("创建的", "参加的"), names(mine, R.id.activity_user_activity_listView, 2));

        view(mine, R.id.activity_user_activity_classify_button).performClick();
        // Row 1 of the filter leaves only the acts this user created.
        popupList().performItemClick(null, 1, 1);
        assertEquals(java.util.Collections.singletonList("创建的"), names(mine, R.id.activity_user_activity_listView, 1));

        view(mine, R.id.activity_user_activity_history_button).performClick();
        HistoryActivityActivity history = next(mine, HistoryActivityActivity.class);
        assertEquals(java.util.Collections.singletonList("结束的"), names(history, R.id.activity_history_activity_listView, 1));
    }

    @Test
    public void clubActivitiesOngoingAndEndedAndTheResult() throws Exception {
        long manager = StandIn.signIn("13908000411");
        // The club id is derived from the user id so each manager gets a distinct club; user 5
        // would get 8000005.
        long cid = 8000000 + manager;
        Store.Act ing = act(manager, cid, "部落进行中", 9), end = act(manager, cid, "部落已结束", 9);
        end.status = 1;
        // This act belongs to the next club id, so it must show up in neither count.
        act(manager, cid + 1, "别的部落", 9);

        // As ClubDetailActivity opens it for the club's creator.
        ClubActivityActivity club = Robolectric.buildActivity(ClubActivityActivity.class,
                new Intent().putExtra("cid", cid).putExtra("isManager", true)).setup().get();
        TextView ongoing = (TextView) view(club, R.id.activity_club_activity_ing_textView);
        // The labels end with the count in full-width brackets; each is 1 here because the other
        // club's act is excluded.
        StandIn.waitFor(() -> ongoing.getText().toString().endsWith("（1）"));
        assertEquals(club.getString(R.string.ended_activities) + "（1）",
                text(club, R.id.activity_club_activity_end_textView));
        action(club, 0);
        // Creating from a club screen passes that club's id on to the create form.
        assertEquals(cid, next(club, CreateActivityActivity.class).getIntent().getLongExtra("cid", 0));

        view(club, R.id.activity_club_activity_end_textView).performClick();
        EndClubActivityActivity ended = next(club, EndClubActivityActivity.class);
        assertEquals(java.util.Collections.singletonList("部落已结束"), names(ended, R.id.activity_end_club_activity_listView, 1));

        ongoing.performClick();
        IngClubActivityActivity list = next(club, IngClubActivityActivity.class);
        assertEquals(java.util.Collections.singletonList("部落进行中"), names(list, R.id.activity_ing_club_activity_listView, 1));
        list.onContextItemSelected(new RoboMenuItem(0) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 1, 0); // row 1, under the refresh header
            }
        });
        SetActivityResultActivity result = next(list, SetActivityResultActivity.class);
        EditText content = (EditText) view(result, R.id.activity_set_activity_result_content_editText);
        content.setText("  ");
        view(result, R.id.activity_set_activity_result_done_button).performClick();
        idle();
        // Whitespace-only content is rejected locally with the not-empty message; the first two
        // characters of the hud text are dropped before comparing.
        assertEquals(String.format(result.getString(R.string.not_empty_format), result.getString(R.string.game_results)), hud(result).substring(2));
        content.setText("红队 3:1 蓝队");
        view(result, R.id.activity_set_activity_result_done_button).performClick();
        StandIn.waitFor(() -> hud(result).contains("成绩已发布"));
        assertEquals("红队 3:1 蓝队", ing.results);
        // Publishing a result stores the text and ends the act by setting status 1.
        assertEquals(1, ing.status);
        idle(2000);
        assertTrue(result.isFinishing());
    }

    @Test
    public void onlyTheCreatorMayRecordAResult() throws Exception {
        // The act is in club 77 and made by another user, and the viewer signs in afterwards, so
        // the server refuses the result.
        Store.Act act = act(StandIn.signIn("13908000421"), 77, "别人的", 9);
        StandIn.signIn("13908000422");
        SetActivityResultActivity result = Robolectric.buildActivity(SetActivityResultActivity.class,
                new Intent().putExtra("cid", 77L).putExtra("aid", act.id)).setup().get();
        ((EditText) view(result, R.id.activity_set_activity_result_content_editText)).setText("平局");
        view(result, R.id.activity_set_activity_result_done_button).performClick();
        StandIn.waitFor(() -> hud(result).contains("只有创建者可以操作"));
        // The refusal left the act's results empty, and the form stays open.
        assertEquals("", act.results);
        idle(2000);
        assertFalse(result.isFinishing());
    }
}
