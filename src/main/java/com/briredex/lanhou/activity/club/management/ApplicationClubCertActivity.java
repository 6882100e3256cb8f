/*
 * Collects a certification request message for one club and sends it with ClubAuthRequester.
 * onCreate reads the club name and id from the Intent, then builds the title bar, the views and
 * the validators in that order, because the validators need contentEditText to exist. submit()
 * checks the text, fills the requester with the session's user id and token, sends it and shows a
 * progress HUD. The requester answers through onSuccess or onError. Only a success registers the
 * HUD dismissal listener, so the screen closes after a success and stays open for another try
 * after an error.
 */
package com.briredex.lanhou.activity.club.management;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.ClubAuthRequester;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;

import net.granoeste.validator.MaxLengthValidator;
import net.granoeste.validator.MinLengthValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.Validators;

public class ApplicationClubCertActivity extends BaseActivity implements SVProgressHUD.SVProgressHUDListener, ClubAuthRequester.ClubAuthCallback {

    private String clubName;
    /**
     * Club id from the "cid" extra, or 0 when the extra is missing; it is sent unchanged as the
     * request's clubId.
     */
    private long cid;

    private EditText contentEditText;

    private Validators validators;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.application_club_certification);
        titleBar.setLeftClickListener(new CertCloseListener(this));
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.activity_application_club_cert_title_textView);
        // The prompt format gets the club name from the "clubName" extra; a missing extra leaves
        // clubName null, which String.format prints as "null".
        titleTextView.setText(String.format(getString(R.string.application_club_certification_prompt_format), clubName));
        contentEditText = (EditText) findViewById(R.id.activity_application_club_cert_content_editText);
        contentEditText.setHint(String.format(getString(R.string.most_chars_format), 200));
        // The length filter stops input at 200 characters, so the maximum-length validator below
        // only backs it up and the minimum-length one is what rejects an empty message.
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        findViewById(R.id.activity_application_club_cert_done_button).setOnClickListener(new CertSubmitListener(this));
    }

    private void initValidators() {
        validators = new Validators();
        // Validation errors are not shown on the field; submit() shows getLastError() in the HUD
        // instead.
        validators.setShowError(false);
        validators.put(contentEditText, new Validator[]{new MaxLengthValidator(200, String.format(getString(R.string.something_most_chars_format), getString(R.string.certification_information), 200)
        ), new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.certification_information)))});
    }

    /**
     * Package-private and final, so other classes in this package can call it but subclasses
     * cannot replace it.
     */
    final void submit() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);
        validators.clearError();
        // On failure nothing is sent and the screen stays as it is, with only the error HUD shown.
        if (!validators.isValid()) {
            SVProgressHUD.showErrorWithStatus(this, validators.getLastError());
            return;
        }

        ClubAuthRequester clubAuthRequester = new ClubAuthRequester();
        clubAuthRequester.callback = this;
        clubAuthRequester.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
        clubAuthRequester.clubId = cid;
        clubAuthRequester.message = contentEditText.getText().toString();
        clubAuthRequester.token = SessionManager.getInstance(getApplicationContext()).getToken();

        clubAuthRequester.send();
        // The masked HUD stays up while the request runs, until onSuccess or onError replaces it
        // with a status message.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onSuccess(String msg) {
        // The result can arrive after the user has left; a finishing activity shows nothing.
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, msg);
            // Setting the listener here, and only here, makes the dismissal of the success status
            // call onSVProgressHUDDismissed, which closes the screen.
            SVProgressHUD.setListener(this, this);
        }
    }

    @Override
    public void onError(String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_club_cert);

        clubName = getIntent().getStringExtra("clubName");
        cid = getIntent().getLongExtra("cid", 0L);

        initTitleBar();
        initViews();
        initValidators();
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (!isFinishing()) {
            finish();
        }
    }
}
