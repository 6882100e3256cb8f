/*
 * Click handler that holds only the activity reference. Any check before unbinding has to live in
 * the activity's showUnbindDialog.
 */
package com.briredex.lanhou.activity.me.info;

import android.view.View;

/**
 * Delegates to BindMobileActivity.showUnbindDialog and does no checks here.
 */
class BindMobileSubmitListener implements View.OnClickListener {
    final BindMobileActivity activity;

    BindMobileSubmitListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showUnbindDialog();
    }
}
