/*
 * Title bar image action that opens CreateActivityActivity for the club shown by the owning
 * ClubActivityActivity.
 */
package com.briredex.lanhou.activity.club.detail;

import android.content.Intent;
import android.view.View;

import com.briredex.lanhou.activity.activity.create.CreateActivityActivity;
import com.briredex.library.widget.TitleBar;

class ClubActivityCreateAction extends TitleBar.ImageAction {

    final ClubActivityActivity activity;

    ClubActivityCreateAction(ClubActivityActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        // The club id is read from the activity at tap time, not at construction, and is sent
        // under the "cid" extra key.
        Intent intent = new Intent(activity, CreateActivityActivity.class);
        intent.putExtra("cid", activity.clubId);
        activity.startActivity(intent);
    }

}
