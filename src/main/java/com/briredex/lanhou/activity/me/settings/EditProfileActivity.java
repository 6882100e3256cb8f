/*
 * Lets the user choose who can see their basic profile from three options. initPrivacyOptions tags
 * each option view with its list index and marks the one matching the session's stored value.
 * onClick moves the mark and sends that index to the server through UpdateUserSettingsApi. Replies
 * come back to this activity: success writes the returned settings into the session, and failure
 * shows an error HUD.
 */
package com.briredex.lanhou.activity.me.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.user.UpdateUserSettingsApi;
import com.briredex.lanhou.sdk.model.user.UserSettingsModel;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity extends BaseActivity implements
        View.OnClickListener,
        UpdateUserSettingsApi.UpdateUserSettingsCallback {
    /**
     * Order matters: each view's index is the value sent to the server and compared with the
     * stored setting (0 anyone, 1 friend, 2 nobody).
     */
    private List<TextView> options = new ArrayList<>();
    private TextView selectedView;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.view_profile);
        titleBar.setLeftClickListener(new EditProfileFinishListener(this));
    }

    private void updatePrivacy(int option) {
        final UpdateUserSettingsApi api = new UpdateUserSettingsApi();
        api.callback = this;
        api.setUserId(SessionManager.getInstance(getApplicationContext()).getUserId());
        api.setToken(SessionManager.getInstance(getApplicationContext()).getToken());
        // Sends the tapped option's index as the new visibility value; results arrive in onSuccess
        // or onError because the callback is this activity.
        api.setBasicInfoView(option);
        api.submit();
    }

    private void initPrivacyOptions() {
        options.add((TextView) findViewById(R.id.activity_edit_profile_anyone_textView));
        options.add((TextView) findViewById(R.id.activity_edit_profile_friend_textView));
        options.add((TextView) findViewById(R.id.activity_edit_profile_nobody_textView));
        for (int i = 0; i < options.size(); i++) {
            final TextView view = options.get(i);
            view.setOnClickListener(this);
            view.setTag(i);
        }

        // 设置项
        SessionManager session = SessionManager.getInstance(getApplicationContext());
        // A stored value of 3 or more leaves no option marked.
        if (session.getBasicInfoView() < options.size()) {
            selectedView = options.get(session.getBasicInfoView());
            selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0);
        }
    }

    /**
     * Touches no views, so unlike onError it runs even when the activity is finishing.
     */
    @Override
    public void onSuccess(UserSettingsModel model) {
        // save preferences
        SessionManager.getInstance(getApplicationContext()).applySettings(model);
    }

    @Override
    public void onError(String error) {
        if (isFinishing()) {
            return;
        }

        SVProgressHUD.showErrorWithStatus(this, error);
    }

    @Override
    public void onClick(View view) {
        // 绘制选择状态
        if (selectedView != null) {
            selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The mark moves before the server answers; onError only shows a message and leaves the
        // new mark in place.
        selectedView = (TextView) view;
        selectedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_right, 0);
        // The tag is the boxed index set in initPrivacyOptions, turned into text and parsed back;
        // e.g. tapping the second option sends 1.
        updatePrivacy(Integer.valueOf(String.valueOf(view.getTag())));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_profile);

        initTitleBar();
        initPrivacyOptions();
    }
}
