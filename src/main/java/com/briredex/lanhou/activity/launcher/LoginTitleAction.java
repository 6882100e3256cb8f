/*
 * A title-bar text action for the login screen; tapping it calls the activity's openRegister.
 */
package com.briredex.lanhou.activity.launcher;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class LoginTitleAction extends TitleBar.TextAction {
    final LoginActivity activity;
    LoginTitleAction(LoginActivity activity, String text) {
        super(text);
        this.activity = activity;
    }

    @Override
    public void performAction(View v) {
        activity.openRegister();
    }
}
