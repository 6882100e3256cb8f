/*
 * Handles the date chosen in the birthday picker. It writes the date into the birthday text view
 * and submits that same text to the server as the new birthday.
 */
package com.briredex.lanhou.activity.me.info;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.user.UpdateUserBasicInfoApi;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {
    final MyInfoActivity activity;

    BirthdayDateSetListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker months run from 0 to 11, hence month + 1. The fields are not zero-padded, so
        // 7 March 1990 becomes 1990-3-7.
        activity.birthdayTextView.setText(String.format("%d-%d-%d", year, month + 1, day));

        UpdateUserBasicInfoApi api = new UpdateUserBasicInfoApi();
        api.callback = activity;
        api.setUserId(SessionManager.getInstance(activity.getApplication()).getUserId());
        api.setToken(SessionManager.getInstance(activity.getApplicationContext()).getToken());
        // The text is read back from the view, so the shown and the submitted values are
        // identical.
        api.setBirthday(activity.birthdayTextView.getText().toString());
        api.submit();
    }
}
