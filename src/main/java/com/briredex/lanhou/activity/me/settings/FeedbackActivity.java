/*
 * Collects a free-text feedback message of up to 200 characters and submits it with FeedbackAPI
 * when the title bar's submit action fires. submitFeedback rejects blank input; otherwise it sends
 * the message with the session's user id and shows a masking progress HUD. On success the HUD
 * shows the server's message, and once that HUD is dismissed the activity closes. On failure it
 * shows an error and stays open.
 */
package com.briredex.lanhou.activity.me.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.common.FeedbackAPI;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

public class FeedbackActivity extends BaseActivity implements
        SVProgressHUD.SVProgressHUDListener,
        FeedbackAPI.FeedbackCallback {
    private EditText contentInput;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.feedback);
        titleBar.addAction(new FeedbackTitleAction(this, getString(R.string.submit)));
        titleBar.setLeftClickListener(new FeedbackFinishListener(this));
    }

    private void initViews() {
        ((TextView)findViewById(R.id.activity_feedback_title_textView)).
                setText(String.format(getString(R.string.feedback_prompt_format),
                        200));

        contentInput = (EditText) findViewById(R.id.activity_feedback_content_editText);
        // Caps input at 200 characters, the same number shown in the prompt text above, so change
        // both together.
        contentInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(200)
        });
    }

    final void submitFeedback() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);
        // The text is trimmed only for the emptiness check, so whitespace-only input is rejected
        // while the message that is sent keeps its spaces.
        if (contentInput.getText().toString().trim().length() == 0) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.feedback_content_empty));
        } else {
            final FeedbackAPI feedbackAPI = new FeedbackAPI();
            feedbackAPI.callback = this;
            feedbackAPI.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
            feedbackAPI.message = contentInput.getText().toString();
            feedbackAPI.submit();

            // Masks the screen until a callback replaces this HUD.
            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    @Override
    public void onSuccess(String message) {
        if (isFinishing()) {
            return;
        }

        SVProgressHUD.showSuccessWithStatus(this, message);
        // Registers the dismiss listener only on success, so closing the success HUD finishes the
        // screen; the error path never closes it.
        SVProgressHUD.setListener(this, this);
    }

    @Override
    public void onFailure(String message) {
        if (isFinishing()) {
            return;
        }

        SVProgressHUD.showErrorWithStatus(this, message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);

        initTitleBar();
        initViews();
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (isFinishing()) {
            return;
        }

        finish();
    }
}
