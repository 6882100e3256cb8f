/*
 * Applies a tap in the sex dialog at once: it shows the chosen label, closes the dialog, and
 * submits that label to the server as the new sex.
 */
package com.briredex.lanhou.activity.me.info;

import android.content.DialogInterface;

import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.user.UpdateUserBasicInfoApi;

class SexChoiceListener implements DialogInterface.OnClickListener {
    final MyInfoActivity activity;
    private final String[] sexItems;

    SexChoiceListener(MyInfoActivity activity, String[] sexItems) {
        this.activity = activity;
        this.sexItems = sexItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sexTextView.setText(sexItems[which]);
        // Tapping a single-choice item does not dismiss an AlertDialog, and this dialog has no
        // buttons, so it is closed here.
        dialog.dismiss();

        UpdateUserBasicInfoApi api = new UpdateUserBasicInfoApi();
        api.callback = activity;
        api.setUserId(SessionManager.getInstance(activity.getApplication()).getUserId());
        api.setToken(SessionManager.getInstance(activity.getApplicationContext()).getToken());
        // The label text from R.array.sex is sent, not its row index.
        api.setSex(activity.sexTextView.getText().toString());
        api.submit();
    }
}
