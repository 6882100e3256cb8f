/*
 * Title bar image action that opens the club detail pull-down menu by calling showMenu() on its
 * ClubDetailActivity each time it is tapped.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class ClubDetailEditAction extends TitleBar.ImageAction {

    final ClubDetailActivity activity;

    ClubDetailEditAction(ClubDetailActivity activity, int drawable) {
        super(drawable);
        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.showMenu();
    }

}
