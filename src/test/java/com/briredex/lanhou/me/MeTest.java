/*
 * Robolectric tests of the Me page. Each test signs in through the StandIn rule, then sets up the
 * user's Store record or the local SessionManager state. It opens the page through Home's Nearby
 * avatar and checks what the page shows or which activity it starts. Because the page loads its
 * data asynchronously, the tests poll with StandIn.waitFor before asserting.
 */
package com.briredex.lanhou.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.briredex.lanhou.R;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.manager.unread.SessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;
import static com.briredex.lanhou.me.Screens.openMe;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My page, reached from the Nearby avatar, and changing my avatar. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsProfileCountsAndNewNoticeDot() throws Exception {
        long uid = StandIn.signIn("13913000001");
        Store store = store();
        Store.User me = store.users.get(uid);
        me.username = "小明";
        me.sex = "男";
        me.information = "爱跑步";
        // A second account is added as a friend so the friend count on the page should read 1.
        long other = store.signUp("13913000002", "").id;
        // The friends map is keyed by user id and then by friend id; computeIfAbsent creates the
        // inner map when this user has none yet.
        store.friends.computeIfAbsent(uid, k -> new HashMap<>()).put(other, "");
        // as the 60 s notice poll leaves it when the server counts unread notices
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).setHasNewNotice(true);

        MeActivity activity = openMe();
        // Waits on the brief text because the profile arrives after the page opens. The asserts
        // below run without waiting and rely on that same load having filled the other fields.
        StandIn.waitFor(() -> "爱跑步".equals(text(activity, R.id.activity_me_brief_textView)));
        assertEquals("小明", text(activity, R.id.activity_me_nickname_textView));
        assertEquals("1", text(activity, R.id.activity_me_friend_number_textView));
        // No club was created for this account, so the count stays at zero.
        assertEquals("0", text(activity, R.id.activity_me_club_number_textView));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_me_sex_imageView).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_me_new_imageView).getVisibility());
        // While signed in the login prompt is hidden; the next test checks the logged-out case.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_me_top_login_view).getVisibility());
    }

    @Test
    public void loggedOutShowsLoginPromptAndGatesMyInfo() throws Exception {
        StandIn.signIn("13913000004");
        // The account still exists in the Store, but the local session is cleared, so the page
        // opens as logged out.
        SessionManager.getInstance(RuntimeEnvironment.getApplication()).logout();
        MeActivity activity = openMe();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_me_top_login_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_me_top_view).getVisibility());
        // While logged out, tapping information must start LoginActivity instead of opening My
        // info.
        activity.findViewById(R.id.activity_me_information_textView).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void picksCropsAndUploadsNewAvatar() throws Exception {
        long uid = StandIn.signIn("13913000003");
        MeActivity activity = openMe();
        // The Intent returned by pickAvatar must carry key_max 1.
        assertEquals(1, pickAvatar(activity, R.id.activity_me_avatar_imageView).getIntExtra("key_max", 0));

        Store.User me = store().users.get(uid);
        // Both the Store record and the session must hold the same non-empty path, so the wait
        // cannot pass before the upload has set it.
        StandIn.waitFor(() -> !me.headimage.isEmpty()
                && me.headimage.equals(SessionManager.getInstance(activity).getAvatar()));
        // Files are stored under the last path segment of headimage; for "dir/a.png",
        // lastIndexOf('/') + 1 points at "a.png".
        byte[] png = store().files.get(me.headimage.substring(me.headimage.lastIndexOf('/') + 1));
        Bitmap uploaded = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Comparing the three values as one array reports width, height and the red pixel together
        // in a single failure.
        assertArrayEquals(new int[]{250, 250, Color.RED}, new int[]{uploaded.getWidth(), uploaded.getHeight(), uploaded.getPixel(5, 5)});
    }
}
