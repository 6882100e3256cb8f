/*
 * Lets the user write a message and send it as a request to join a club. onCreate reads the club
 * name and id from the intent, then builds the title bar, views and validators in that order;
 * initValidators needs the contentEditText that initViews creates. submit checks the message
 * length, sends a ClubJoinRequester with the session's user id and token, and shows a progress
 * HUD. onSuccess shows a success HUD and registers this activity as its listener, so the screen
 * finishes when that HUD is dismissed. onError only shows the error and leaves the screen open.
 */
package com.briredex.lanhou.activity.club.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.ClubJoinRequester;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

import net.granoeste.validator.MaxLengthValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.Validators;

public class ApplicationJoinClubActivity extends BaseActivity implements SVProgressHUD.SVProgressHUDListener, ClubJoinRequester.ClubJoinCallback {

    private String clubName;

    //声明验证器
    private Validators validators;

    private long clubId;

    private EditText contentEditText;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.application_join_club);
        titleBar.setLeftClickListener(new ApplicationJoinCloseListener(this));
    }

    private void initViews() {
        TextView titleLabel = (TextView) findViewById(R.id.activity_application_join_club_title_textView);
        titleLabel.setText(
                String.format(
                        getString(R.string.application_join_club_prompt_format), clubName
                )
        );
        contentEditText = (EditText) findViewById(R.id.activity_application_join_club_content_editText);
        // The 200 in the hint must stay equal to the MaxLengthValidator limit in initValidators,
        // or the hint and the check will disagree.
        contentEditText.setHint(String.format(getString(R.string.most_chars_format), 200));

        View submitButton = findViewById(R.id.activity_application_join_club_done_button);
        submitButton.setOnClickListener(new ApplicationJoinSubmitListener(this));
    }

    private void initValidators() {
        // Validators is built after initViews because it is keyed by contentEditText.
        // setShowError(false) means the user only sees an error through the HUD that submit shows
        // from getLastError.
        validators = new Validators();
        // 自动不弹出提示
        validators.setShowError(false);
        // 申请内容, 最多200字
        validators.put(
                contentEditText,
                new Validator[]{
                        new MaxLengthValidator(200, String.format(
                                getString(R.string.something_most_chars_format),
                                getString(R.string.application_join_content),
                                200)
                        )
                }
        );
    }

    /**
     * 提交按钮点击事件
     */
    final void submit() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);
        // 清除之前的错误
        validators.clearError();
        // 如果验证没通过
        if(!validators.isValid()) {
            // An invalid message stops here, so no request is sent. For example, 201 characters
            // fails the 200-character MaxLengthValidator.
            SVProgressHUD.showErrorWithStatus(this, validators.getLastError());
            return;
        }
        ClubJoinRequester requester = new ClubJoinRequester();
        requester.callback = this;
        requester.clubId = clubId;
        requester.userId = SessionManager.getInstance(this.getApplicationContext()).getUserId();
        requester.message = contentEditText.getText().toString();
        requester.token = SessionManager.getInstance(this.getApplicationContext()).getToken();
        requester.send();
        // This progress HUD stays up until onSuccess or onError replaces it with a status HUD.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onSuccess(String message) {
        // The reply can arrive after the user has left the screen. Skipping it avoids showing a
        // HUD on an activity that is finishing.
        if(isFinishing()) {
            return;
        }
        SVProgressHUD.showSuccessWithStatus(this, message);
        // The listener is attached only on success, so only a dismissed success HUD triggers
        // onSVProgressHUDDismissed and closes the screen.
        SVProgressHUD.setListener(this, this);
    }

    @Override
    public void onError(String error) {
        if(isFinishing()) {
            return;
        }
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_join_club);

        this.clubName = getIntent().getStringExtra("clubName");
        // A missing "cid" extra leaves clubId at 0, and that 0 is sent as the club id.
        this.clubId = getIntent().getLongExtra("cid", 0);

        initTitleBar();
        initViews();
        initValidators();
    }

    @Override
    public void onSVProgressHUDDismissed() {
        // Guards against calling finish a second time when the activity is already finishing.
        if(isFinishing()) {
            return;
        }
        finish();
    }
}
