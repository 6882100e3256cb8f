package com.briredex.lanhou.me;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.home.HomeActivity;
import com.briredex.lanhou.StandIn;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.me.info.MyInfoActivity;

import org.robolectric.Robolectric;

import standin.server.Store;

import static com.briredex.lanhou.Screens.*;

/** Test helpers for the Me area: the way in from Home. */
final class Screens {

    private Screens() {
    }

    /** A new account, signed in on this device. */
    static Store.User signIn(String mobile) throws Exception {
        return store().users.get(StandIn.signIn(mobile));
    }

    /** Home → the Nearby avatar → my page, from the Intent the avatar starts. */
    static MeActivity openMe() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(1000);
        home.findViewById(R.id.fragment_nearby_avatar_imageView).performClick();
        return next(home, MeActivity.class);
    }

    /** Me → information → my info, once my profile has loaded. */
    static MyInfoActivity openMyInfo(Store.User me) throws Exception {
        return openMyInfo(openMe(), me);
    }

    static MyInfoActivity openMyInfo(MeActivity page, Store.User me) throws Exception {
        page.findViewById(R.id.activity_me_information_textView).performClick();
        MyInfoActivity info = next(page, MyInfoActivity.class);
        StandIn.waitFor(() -> me.username.equals(text(info, R.id.activity_my_info_nickname_textView)));
        return info;
    }
}
