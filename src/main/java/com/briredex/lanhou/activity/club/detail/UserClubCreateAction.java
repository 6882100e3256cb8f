/*
 * Title bar image action, added only to the signed-in user's own club list, that opens
 * CreateClubActivity with no extras each time it is tapped.
 */
package com.briredex.lanhou.activity.club.detail;

import android.content.Intent;
import android.view.View;

import com.briredex.lanhou.activity.club.create.CreateClubActivity;
import com.briredex.library.widget.TitleBar;

class UserClubCreateAction extends TitleBar.ImageAction {

    final UserClubActivity activity;

    UserClubCreateAction(UserClubActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        Intent intent = new Intent(activity, CreateClubActivity.class);
        activity.startActivity(intent);
    }

}
