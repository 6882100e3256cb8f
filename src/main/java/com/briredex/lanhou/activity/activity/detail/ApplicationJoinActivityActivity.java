/*
 * Lets a user write a short reason for joining an activity whose name and id arrive as the
 * "activityName" and "aid" extras. The done button's listener leads to submitApplication, which
 * hides the keyboard, checks the length and sends RequestJoinActivity with the session's user id
 * and token. On success a HUD is shown whose dismissal finishes the screen; on failure an error is
 * shown and the screen stays open.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.RequestJoinActivity;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

/**
 * 申请加入活动
 */
public class ApplicationJoinActivityActivity extends AppCompatActivity
        implements SVProgressHUD.SVProgressHUDListener, RequestJoinActivity.RequestJoinCallback {
    private EditText contentEdit;

    private String activityName;
    private long activityId;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.application_join_activity);
        titleBar.setLeftClickListener(new ApplicationJoinFinishClickListener(this));
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.activity_application_join_activity_title_textView);
        titleTextView.setText(String.format(getString(R.string.application_join_activity_prompt_format),
                activityName));

        contentEdit = (EditText) findViewById(R.id.activity_application_join_activity_content_editText);
        // The hint and the input filter share the 50-character limit; the filter stops typing
        // beyond it.
        contentEdit.setHint(String.format(getString(R.string.most_chars_format),
                50));
        contentEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(50)
        });

        View doneButton = findViewById(R.id.application_join_activity_done_button);
        doneButton.setOnClickListener(new ApplicationJoinSubmitClickListener(this));
    }

    /**
     * Package-private, so classes in this package can call it.
     */
    final void submitApplication() {
        // Hides the soft keyboard before any HUD appears.
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);

        // Text over 50 characters shows an error naming the content field and the limit, and
        // nothing is sent; empty text passes and is sent as an empty string.
        if (contentEdit.getText().length() > 50) {
            SVProgressHUD.showErrorWithStatus(this,
                    String.format(getString(R.string.something_most_chars_format),
                            getString(R.string.application_join_content),
                            50));
            return;
        }

        RequestJoinActivity handler = new RequestJoinActivity();
        handler.listener = this;
        handler.aid = activityId;
        handler.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
        handler.content = contentEdit.getText().toString();
        handler.token = SessionManager.getInstance(getApplicationContext()).getToken();
        handler.submit();

        // The clear-mask HUD stays until onSuccess or onFailure replaces it.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onSuccess(String message) {
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, message);
            // The listener is registered only after success, so only then does the HUD's dismissal
            // finish the screen.
            SVProgressHUD.setListener(this, this);
        }
    }

    @Override
    public void onFailure(String message) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_join_activity);

        activityName = getIntent().getStringExtra("activityName");
        // A missing extra gives 0.
        activityId = getIntent().getLongExtra("aid", 0);

        initTitleBar();
        initViews();
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (!isFinishing()) {
            finish();
        }
    }
}
