/*
 * Publishes a new announcement, with a title and content, to one club through
 * AnnouncementPublisher. onCreate reads the club id, then sets up the title bar, the views and the
 * validators in that order, since the validators need both text fields. submit() checks both
 * fields, fills the publisher with the session's user id and token, publishes and shows a progress
 * HUD. Only onSuccess registers the HUD dismissal listener, so the screen closes after a success
 * and stays open, keeping the typed text, after an error.
 */
package com.briredex.lanhou.activity.club.management;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.AnnouncementPublisher;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.ClearEditText;
import com.briredex.library.widget.TitleBar;

import net.granoeste.validator.MaxLengthValidator;
import net.granoeste.validator.MinLengthValidator;
import net.granoeste.validator.Validator;
import net.granoeste.validator.Validators;

public class PostNewAnnouncementActivity extends BaseActivity implements SVProgressHUD.SVProgressHUDListener, AnnouncementPublisher.PublishCallback {

    /**
     * From the "cid" extra, 0 when the extra is missing; sent unchanged as the publisher's clubId.
     */
    private long cid;

    private ClearEditText titleEditText;
    private EditText contentEditText;

    private Validators validators;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.post_a_new_announcement);
        titleBar.setLeftClickListener(new AnnouncementCloseListener(this));
    }

    private void initViews() {
        titleEditText = (ClearEditText) findViewById(R.id.post_new_announcement_title_editText);
        titleEditText.setHint(String.format(getString(R.string.most_chars_format), 20));
        // The title is capped at 20 characters and the content at 200. The length filters block
        // input past those limits, and the validators below use the same numbers for their
        // messages.
        titleEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        contentEditText = (EditText) findViewById(R.id.post_new_announcement_content_editText);
        contentEditText.setHint(String.format(getString(R.string.most_chars_format), 200));
        contentEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        findViewById(R.id.post_new_announcement_commit_button).setOnClickListener(new AnnouncementSubmitListener(this));
    }

    private void initValidators() {
        validators = new Validators();
        validators.setShowError(false);
        // Each field must hold between 1 and its limit in characters, so an empty title or empty
        // content stops the submit.
        validators.put(titleEditText, new Validator[]{new MaxLengthValidator(20, String.format(getString(R.string.something_most_chars_format), getString(R.string.announcement_title), 20)
        ), new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.announcement_title)))});
        validators.put(contentEditText, new Validator[]{new MaxLengthValidator(200, String.format(getString(R.string.something_most_chars_format), getString(R.string.announcement_content), 200)
        ), new MinLengthValidator(1, String.format(getString(R.string.not_empty_format), getString(R.string.announcement_content)))});
    }

    /**
     * Package-private and final, so other classes in this package can call it but subclasses
     * cannot override it.
     */
    final void submit() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);
        validators.clearError();
        // Only one message is shown, the validators' last error, even when both fields fail.
        if (!validators.isValid()) {
            SVProgressHUD.showErrorWithStatus(this, validators.getLastError());
            return;
        }

        AnnouncementPublisher publisher = new AnnouncementPublisher();
        publisher.callback = this;
        publisher.clubId = cid;
        publisher.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
        publisher.title = titleEditText.getText().toString();
        publisher.content = contentEditText.getText().toString();
        publisher.token = SessionManager.getInstance(getApplicationContext()).getToken();

        publisher.publish();
        // The masked HUD stays up until onSuccess or onError replaces it with a status message.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onSuccess(String msg) {
        // A result that arrives after the user left shows nothing.
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, msg);
            // Registering here makes the dismissal of the success status call
            // onSVProgressHUDDismissed, which finishes the screen.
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
        setContentView(R.layout.activity_post_new_announcement);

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
