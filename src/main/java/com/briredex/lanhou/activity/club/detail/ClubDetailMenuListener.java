/*
 * Sends taps in the club detail pull-down menu to ClubDetailActivity according to row position.
 */
package com.briredex.lanhou.activity.club.detail;

import android.view.View;
import android.widget.AdapterView;

import com.briredex.navbardrawer.control.PulldownMenuView;

class ClubDetailMenuListener implements PulldownMenuView.OnMenuItemClickListener {

    final ClubDetailActivity activity;

    ClubDetailMenuListener(ClubDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void hideMenu() {
    }

    @Override
    public void onMenuItemClick(AdapterView<?> parent, View view, int position) {
        // Row 0 opens friend invitation and row 1 shows the exit dialog; any other position does
        // nothing, and hiding the menu also does nothing.
        if (position == 0) {
            activity.openInviteFriends();

        } else if (position == 1) {
            activity.showExitDialog();

        }
    }

}
