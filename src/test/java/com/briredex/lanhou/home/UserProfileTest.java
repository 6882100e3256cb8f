/*
 * Tests another user's profile screen. The first test signs in and befriends a second user whose
 * details are visible to friends only, seeds an activity, and opens the profile from an avatar in
 * the activity tab. It then checks the counts, the message button, and the links to that user's
 * clubs, activities, full-size avatar and details. The second test opens a stranger's profile
 * directly and checks the befriend button and its extra. It also checks that the details screen
 * shows the server's refusal. open builds each next screen from its recorded Intent.
 */
package com.briredex.lanhou.home;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.activity.user.UserActivityActivity;
import com.briredex.lanhou.activity.club.detail.UserClubActivity;
import com.briredex.lanhou.activity.friend.MakeFriendActivity;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.activity.user.UserInfoActivity;
import com.briredex.lanhou.library.photoview.PhotoData;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Another user's profile (from an activity's avatar), details, clubs, activities and full-size avatar. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    @Rule
    public StandIn standIn = new StandIn();

    /**
     * Checks the Intent's target before building, so a wrong navigation fails on a class-name
     * mismatch here rather than on a missing view later.
     */
    static <T extends android.app.Activity> T open(Intent intent, Class<T> type) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void friendsProfileShowsCountsDetailsAndAvatar() throws Exception {
        Store store = store();
        long me = StandIn.signIn("13907001401");
        Store.User other = store.signUp("13907001402", "x");
        other.username = "王跑跑";
        other.sex = "女";
        other.hobby = "跑步,登山";
        // The avatar points at a file on the server, and the same string must come back as the
        // preview photo's path.
        other.headimage = StandIn.server().baseUrl() + "files/placeholder.png";
        other.basic_info_view = 1; // friends only
        // The friends map is keyed by the signed-in user, so this entry makes other a friend of
        // me, which the friends-only details and the message button depend on.
        store.friends.computeIfAbsent(me, k -> new HashMap<>()).put(other.id, "老王");
        ActivityTabTest.seed(1, 0, "王的晨跑", other.id, 1390701400L);
        // other is also added as a member of the seeded activity.
        store.acts.get(1390701400L).members.add(other.id);

        HomeActivity home = home(2);
        // getRefreshableView gives the inner ListView of the pull-to-refresh list.
        ListView list = ((PullToRefreshListView) home.findViewById(R.id.fragment_activity_listView)).getRefreshableView();
        idle(300);
        StandIn.waitFor(() -> !Tabs.items(list).isEmpty());
        // Position 1 skips the header row that the list's adapter carries, the same header
        // Tabs.items strips; the avatar in that row opens the profile.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_activity_avatar_imageView).performClick();
        UserActivity user = open(shadowOf(home).getNextStartedActivity(), UserActivity.class);
        StandIn.waitFor(() -> text(user, R.id.activity_user_nickname_textView).length() > 0);
        assertEquals("王跑跑", text(user, R.id.activity_user_nickname_textView));
        // One activity and no clubs; the button reads post_msg rather than make_friend because the
        // two are friends.
        assertEquals("1", text(user, R.id.activity_user_activity_number_textView));
        assertEquals("0", text(user, R.id.activity_user_club_number_textView));
        assertEquals(user.getString(R.string.post_msg), text(user, R.id.activity_user_make_friend_button));
        assertEquals(View.VISIBLE, user.findViewById(R.id.activity_user_sex_imageView).getVisibility());

        // Both count layouts open list screens for the viewed user, passed as "uid".
        user.findViewById(R.id.activity_user_club_number_layout).performClick();
        Intent clubs = shadowOf(user).getNextStartedActivity();
        assertEquals(UserClubActivity.class.getName(), clubs.getComponent().getClassName());
        assertEquals(other.id, clubs.getLongExtra("uid", 0));
        user.findViewById(R.id.activity_user_activity_number_layout).performClick();
        Intent acts = shadowOf(user).getNextStartedActivity();
        assertEquals(UserActivityActivity.class.getName(), acts.getComponent().getClassName());
        assertEquals(other.id, acts.getLongExtra("uid", 0));

        // The avatar tap passes a serializable list of PhotoData under "photos"; with one photo
        // the preview shows 1/1.
        user.findViewById(R.id.activity_user_avatar_imageView).performClick();
        Intent preview = shadowOf(user).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        List<PhotoData> photos = (List<PhotoData>) preview.getSerializableExtra("photos");
        assertEquals(other.headimage, photos.get(0).getPath());
        PhotoPreviewActivity photo = open(preview, PhotoPreviewActivity.class);
        assertTrue(shows(photo, "1/1"));

        // details are shown to a friend
        user.findViewById(R.id.activity_user_information_textView).performClick();
        UserInfoActivity info = open(shadowOf(user).getNextStartedActivity(), UserInfoActivity.class);
        StandIn.waitFor(() -> text(info, R.id.activity_user_info_hobby_textView).length() > 0);
        assertEquals("跑步,登山", text(info, R.id.activity_user_info_hobby_textView));
        assertEquals("女", text(info, R.id.activity_user_info_sex_textView));
        // The mobile field stays empty even for a friend.
        assertEquals("", text(info, R.id.activity_user_info_mobile_textView));
    }

    @Test
    public void strangerIsAskedToBefriendAndHiddenDetailsShowTheServersRefusal() throws Exception {
        StandIn.signIn("13907001403");
        Store.User other = store().signUp("13907001404", "x");
        other.basic_info_view = 1;
        // Opens the profile by uid alone, naming the component by package and class, with no list
        // in between.
        Intent intent = new Intent().setClassName("com.briredex.lanhou", UserActivity.class.getName()).putExtra("uid", other.id);
        UserActivity user = open(intent, UserActivity.class);
        // The button becomes visible once the profile has loaded, and for a stranger it reads
        // make_friend.
        StandIn.waitFor(() -> user.findViewById(R.id.activity_user_make_friend_button).getVisibility() == View.VISIBLE);
        assertEquals(user.getString(R.string.make_friend), text(user, R.id.activity_user_make_friend_button));
        user.findViewById(R.id.activity_user_make_friend_button).performClick();
        Intent befriend = shadowOf(user).getNextStartedActivity();
        assertEquals(MakeFriendActivity.class.getName(), befriend.getComponent().getClassName());
        // The befriend screen gets the viewed user's id under "fuid".
        assertEquals(other.id, befriend.getLongExtra("fuid", 0));

        user.findViewById(R.id.activity_user_information_textView).performClick();
        UserInfoActivity info = open(shadowOf(user).getNextStartedActivity(), UserInfoActivity.class);
        // With details hidden from strangers, the refusal text is shown and the hobby field stays
        // empty.
        StandIn.waitFor(() -> shows(info, "对方设置了资料不公开"));
        assertEquals("", text(info, R.id.activity_user_info_hobby_textView));
    }
}
