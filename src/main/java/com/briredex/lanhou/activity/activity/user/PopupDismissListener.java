/*
 * Resets the filter state when the popup closes: clears the activity's popup reference, so the
 * next classify tap opens a new popup, and turns the button arrow back down.
 */
package com.briredex.lanhou.activity.activity.user;

import android.widget.PopupWindow;

import com.briredex.lanhou.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final UserActivityActivity activity;

    PopupDismissListener(UserActivityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.filterPopup = null;
        activity.classifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_down, 0);
    }
}
