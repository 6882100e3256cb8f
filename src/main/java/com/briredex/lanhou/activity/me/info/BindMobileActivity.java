/*
 * Shows whether a mobile number is bound and switches between a bound and an unbound layout. The
 * number arrives as the "mobile" intent extra: an empty or missing value selects the unbound
 * layout, otherwise the number is displayed. The action button gets a new listener with each state
 * change. A successful unbind callback clears the number, stores an empty mobile in the session
 * and posts an empty string under the "bind_mobile" tag.
 */
package com.briredex.lanhou.activity.me.info;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.UnbindMobileAPI;
import com.briredex.library.widget.TitleBar;

import org.simple.eventbus.EventBus;

/**
 * Activity - 手机绑定
 */
public class BindMobileActivity extends BaseActivity implements UnbindMobileAPI.UnbindMobileCallback {

    private TextView numberTextView;
    private View bindLayout, unbindLayout;
    private Button actionButton;

    /**
     * Current bound number. Null or empty means unbound, and it is set to null after a successful
     * unbind.
     */
    String mobile;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.bind_mobile);
        titleBar.setLeftClickListener(new BindMobileFinishListener(this));
    }

    private void initViews() {
        bindLayout = findViewById(R.id.activity_bind_mobile_bind_layout);
        numberTextView = (TextView) findViewById(R.id.activity_bind_mobile_number_textView);
        unbindLayout = findViewById(R.id.activity_bind_mobile_unbind_layout);
        actionButton = (Button) findViewById(R.id.activity_bind_mobile_action_button);
        // Needs mobile to have been read from the intent already, which onCreate does before
        // calling this.
        if (TextUtils.isEmpty(mobile)) {
            showUnboundState();
        }
        else {
            showBoundState();
        }
    }

    private void showBoundState() {
        bindLayout.setVisibility(View.VISIBLE);
        unbindLayout.setVisibility(View.GONE);
        numberTextView.setText(mobile);
        actionButton.setText(R.string.unbind);
        actionButton.setOnClickListener(new BindMobileSubmitListener(this));
    }

    private void showUnboundState() {
        bindLayout.setVisibility(View.GONE);
        unbindLayout.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.bind);
        actionButton.setOnClickListener(new OpenBindingMobileListener(this));
    }

    /**
     * Cancel has no listener and only closes the dialog; confirming hands control to
     * MobileUnbindConfirmListener.
     */
    final void showUnbindDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.prompt)
                .setMessage(R.string.ok_unbind)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new MobileUnbindConfirmListener(this))
                .show();
    }

    @Override
    public void onSuccess(long id, String message, String data) {
        // Skipped while the activity is finishing, so a closing screen's views and HUD are not
        // touched.
        if (!isFinishing()) {
            SVProgressHUD.dismiss(this);
            mobile = null;
            SessionManager.getInstance(getApplicationContext()).setMobile("");
            showUnboundState();
            // Other screens listening on the "bind_mobile" tag receive an empty string, the same
            // value just written to the session.
            EventBus.getDefault().post("", "bind_mobile");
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

        setContentView(R.layout.activity_bind_mobile);

        mobile = getIntent().getStringExtra("mobile");

        initTitleBar();
        initViews();
    }
}
