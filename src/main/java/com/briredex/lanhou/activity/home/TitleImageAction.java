package com.briredex.lanhou.activity.home;

import android.view.View;

import com.briredex.library.widget.TitleBar;

/**
 * Title bar image action that opens the fragment's pulldown menu.
 */
class TitleImageAction extends TitleBar.ImageAction {
	final ActivityFragment fragment;

	TitleImageAction(ActivityFragment activityFragment, int res) {
		super(res);
		this.fragment = activityFragment;
	}

	@Override
	public void performAction(View view) {
		fragment.showPulldownMenu();
	}
}
