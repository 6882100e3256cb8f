/*
 * Lets the user enter a game result of up to 200 characters and submit it for one activity.
 * onCreate reads the cid and aid ids from the launching intent. It then wires the title bar's left
 * button to close the screen and the done button to submit. submit hides the keyboard, rejects
 * blank or over-long text, sends a SetActivityResult request and shows a clear-masked overlay. The
 * reply arrives through onSuccess or onFailure; after a success, the HUD's dismissal callback
 * closes the screen.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.SetActivityResult;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

public class SetActivityResultActivity extends BaseActivity implements SVProgressHUD.SVProgressHUDListener, SetActivityResult.SetActivityResultCallback {
    /**
     * Ids taken from the intent extras "cid" and "aid"; each is 0 when its extra is absent.
     */
    private long cid;
    private long aid;

    // views
    private EditText contentEditText;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) this.findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.set_game_results);
        titleBar.setLeftClickListener(new SetActivityResultCancelClickListener(this));
    }

    private void initViews() {
        TextView titleTextView = (TextView) this.findViewById(R.id.activity_set_activity_result_title_textView);
        // This 200 matches the length filter below and the check in submit, so all three must
        // change together.
        titleTextView.setText(String.format(this.getString(R.string.please_set_game_result_below), 200));

        contentEditText = (EditText) this.findViewById(R.id.activity_set_activity_result_content_editText);
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        View submitButton = this.findViewById(R.id.activity_set_activity_result_done_button);
        submitButton.setOnClickListener(new SetActivityResultSubmitClickListener(this));
    }

    final void submit() {
        IMMHelper.setIMM(this, this.getWindow().getDecorView(), false);

        // Trimmed only for the blank test, so text made only of spaces is rejected, while the text
        // sent below keeps its spaces.
        String resultStringWithoutWhiteSpace = contentEditText.getText().toString().trim();
        if (resultStringWithoutWhiteSpace.length() == 0) {
            SVProgressHUD.showErrorWithStatus(this, String.format(this.getString(R.string.not_empty_format), this.getString(R.string.game_results)));
            return;
        }

        // Measured on the untrimmed text, which is the same text that gets sent.
        if (contentEditText.getText().length() > 200) {
            SVProgressHUD.showErrorWithStatus(this, String.format(this.getString(R.string.something_most_chars_format), this.getString(R.string.game_results), 200));
            return;
        }

        SetActivityResult request = new SetActivityResult();
        request.listener = this;
        request.aid = aid;
        request.cid = cid;
        request.uid = SessionManager.getInstance(this.getApplicationContext()).getUserId();
        request.result = contentEditText.getText().toString();
        request.token = SessionManager.getInstance(this.getApplicationContext()).getToken();
        request.submit();

        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onSuccess(String s) {
        // Skips the HUD when the reply arrives after the screen has begun finishing.
        if (!this.isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, s);
            // The dismissal listener is registered only on success. Closing the success message
            // therefore ends the screen, while an error message leaves it open for editing.
            SVProgressHUD.setListener(this, this);
        }
    }

    @Override
    public void onFailure(String s) {
        if (!this.isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, s);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_activity_result);

        cid = this.getIntent().getLongExtra("cid", 0);
        aid = this.getIntent().getLongExtra("aid", 0);

        initTitleBar();
        initViews();
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (!this.isFinishing()) {
            finish();
        }
    }
}
