package com.briredex.lanhou.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.info.MyInfoActivity;

import org.robolectric.Robolectric;

import java.time.Duration;

import standin.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers for the Me area: the way in from Home, and reading what screens show. */
final class Screens {

    private Screens() {
    }

    /** A new account, signed in on this device. */
    static Store.User signIn(String mobile) {
        return StandIn.server().store().users.get(StandIn.signIn(mobile));
    }

    /** Home → the Nearby avatar → my page, from the Intent the avatar starts. */
    static MeActivity openMe() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.findViewById(R.id.fragment_nearby_avatar_imageView).performClick();
        return next(home, MeActivity.class);
    }

    /** Me → information → my info, once my profile has loaded. */
    static MyInfoActivity openMyInfo(Store.User me) throws Exception {
        MeActivity page = openMe();
        page.findViewById(R.id.activity_me_information_textView).performClick();
        MyInfoActivity info = next(page, MyInfoActivity.class);
        StandIn.waitFor(() -> me.username.equals(text(info, R.id.activity_my_info_nickname_textView)));
        return info;
    }

    /** Starts the activity that `from` started last, checking it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether some view of the window (a HUD or the screen) shows exactly this text. */
    static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the view of the window that shows this text (a title bar action, say). */
    static void tap(Activity activity, String text) {
        find(activity.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
