/*
 * Links the signed-in account to a WeChat profile and unlinks it, in the same shape as the QQ
 * screen but with platform code 1 and the "bind_wechat" event tag. The "nickname" intent extra
 * selects the starting layout. Binding packs the authorized platform's id, name and icon, together
 * with the session uid and token, into a BindPlatform request. The bind and unbind callbacks
 * update nickname, switch layouts and post the new value.
 */
package com.briredex.lanhou.activity.me.info;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.auth.BindPlatform;
import com.briredex.lanhou.sdk.auth.UnbindPlatformAPI;
import com.briredex.lanhou.sdk.model.auth.PlatformDataModel;
import com.briredex.library.widget.TitleBar;

import org.simple.eventbus.EventBus;

/**
 * Activity - 绑定微信号
 */
public class BindWechatActivity extends BaseActivity implements BindPlatform.BindPlatformListener, UnbindPlatformAPI.UnbindPlatformCallback {

    private TextView numberTextView;
    private View bindLayout, unbindLayout;
    private Button actionButton;

    /**
     * Bound WeChat nickname, where null or empty means unbound. A successful bind sets it from the
     * server data, and a successful unbind sets it to null.
     */
    private String nickname;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.bind_wechat_number);
        titleBar.setLeftClickListener(new BindWechatFinishListener(this));
    }

    /**
     * 绑定微信的请求
     *
     * @param platform 平台
     */
    private void bindPlatform(Platform platform) {
        // Id, name and icon are read from the platform's local store of the authorized user.
        String userId = platform.getDb().getUserId();
        String nickname = platform.getDb().getUserName();
        String avaterurl = platform.getDb().getUserIcon();
        PlatformDataModel data = new PlatformDataModel();
        data.openid = userId;
        data.nickname = nickname;
        data.avatarurl = avaterurl;
        BindPlatform bindPlatform = new BindPlatform();
        bindPlatform.listener = this;
        bindPlatform.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
        bindPlatform.platform = 1;
        bindPlatform.data = data;
        bindPlatform.token = SessionManager.getInstance(getApplicationContext()).getToken();
        bindPlatform.bindPlatform();
        // The masked HUD stays up until a bind callback dismisses it or replaces it with an error.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    // Static access to the private bind request
    static void startBindPlatform(BindWechatActivity activity, Platform platform) {
        activity.bindPlatform(platform);
    }

    private void initViews() {
        bindLayout = findViewById(R.id.activity_bind_wechat_bind_layout);
        numberTextView = (TextView) findViewById(R.id.activity_bind_wechat_number_textView);
        unbindLayout = findViewById(R.id.activity_bind_wechat_unbind_layout);
        actionButton = (Button) findViewById(R.id.activity_bind_wechat_action_button);
        // Relies on nickname having been read from the intent in onCreate before this is called.
        if (TextUtils.isEmpty(nickname)) {
            showUnboundState();
        } else {
            showBoundState();
        }
    }

    private void showBoundState() {
        bindLayout.setVisibility(View.VISIBLE);
        unbindLayout.setVisibility(View.GONE);
        numberTextView.setText(nickname);
        actionButton.setText(R.string.unbind);
        // In the bound state the button's clicks go to WechatUnbindConfirmListener. Each state
        // change installs a fresh listener, so only the current state's action runs.
        actionButton.setOnClickListener(new WechatUnbindConfirmListener(this));
    }

    private void showUnboundState() {
        bindLayout.setVisibility(View.GONE);
        unbindLayout.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.bind);
        actionButton.setOnClickListener(new UnbindWechatClickListener(this));
    }

    @Override
    public void onSuccess(long id, int type, String message) {
        // Every callback is guarded this way, so a finishing activity leaves its views and HUD
        // untouched.
        if (!isFinishing()) {
            SVProgressHUD.dismiss(this);
            nickname = null;
            showUnboundState();
            // The empty string posted here stands for the unbound state; a bind posts the new
            // nickname on the same tag.
            EventBus.getDefault().post("", "bind_wechat");
        }
    }

    @Override
    public void onBindPlatformSuccess(long id, String message, String data) {
        if (!isFinishing()) {
            SVProgressHUD.dismiss(this);
            nickname = data;
            showBoundState();
            EventBus.getDefault().post(data, "bind_wechat");
        }
    }

    @Override
    public void onBindPlatformFailure(String message) {
        // Failure keeps the current layout and nickname, so the button still offers the same
        // action.
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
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

        setContentView(R.layout.activity_bind_wechat);

        nickname = getIntent().getStringExtra("nickname");

        initTitleBar();
        initViews();
    }
}
