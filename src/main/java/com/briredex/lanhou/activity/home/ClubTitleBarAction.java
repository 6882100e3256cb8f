package com.briredex.lanhou.activity.home;

import android.view.View;

import com.briredex.library.widget.TitleBar;

/**
 * Title bar "+" action of the clubs tab that opens the fragment's pulldown menu.
 */
class ClubTitleBarAction extends TitleBar.ImageAction {
	final ClubFragment fragment;

	ClubTitleBarAction(ClubFragment clubFragment, int res) {
		super(res);
		this.fragment = clubFragment;
	}

	@Override
	public void performAction(View view) {
		fragment.showPulldownMenu();
	}
}
