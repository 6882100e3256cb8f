/*
 * Shows a user's detailed profile: nickname, mobile, linked WeChat and QQ nicknames, sex,
 * birthday, area, hobby and a one-line text. onCreate reads the id from the "uid" extra and sets
 * up the title bar, whose left action closes the screen. It then calls UserBasicInfoDetailApi with
 * that id and the session user's id. onLoaded stores both returned models and fills the text
 * views. onRequestError only shows a HUD message.
 */
package com.briredex.lanhou.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.user.UserBasicInfoDetailApi;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserModel;
import com.briredex.library.widget.TitleBar;

public class UserInfoActivity extends BaseActivity implements UserBasicInfoDetailApi.UserBasicInfoDetailCallback {

    /**
     * Supplies the mobile number and the linked WeChat and QQ nicknames.
     */
    private UserModel user;
    /**
     * Supplies the nickname, sex, birthday, area, hobby and one-line text.
     */
    private UserBasicInfoModel basicInfo;
    private long userId;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.user_information);
        // The title bar's left action finishes this screen through FinishClickListener.
        titleBar.setLeftClickListener(new FinishClickListener(this));
    }

    private void bindViews() {
        // Both models must be present because the fields come from both of them; until onLoaded
        // stores them, the views keep their layout text.
        if (user == null || basicInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.activity_user_info_nickname_textView)).setText(basicInfo.username);
        ((TextView) findViewById(R.id.activity_user_info_mobile_textView)).setText(user.mobile);
        ((TextView) findViewById(R.id.activity_user_info_wechat_textView)).setText(user.wechat_nickname);
        ((TextView) findViewById(R.id.activity_user_info_qq_textView)).setText(user.qq_nickname);
        ((TextView) findViewById(R.id.activity_user_info_sex_textView)).setText(basicInfo.sex);
        ((TextView) findViewById(R.id.activity_user_info_birthday_textView)).setText(basicInfo.birthday);
        ((TextView) findViewById(R.id.activity_user_info_area_textView)).setText(basicInfo.area);
        ((TextView) findViewById(R.id.activity_user_info_hobby_textView)).setText(basicInfo.hobby);
        ((TextView) findViewById(R.id.activity_user_info_one_word_textView)).setText(basicInfo.information);
    }

    private void loadUserInfo() {
        UserBasicInfoDetailApi api = new UserBasicInfoDetailApi();
        api.callback = this;
        api.userId = userId;

        // The logged-in user's id is sent along with the target id, as UserActivity also does.
        api.remoteUserId = SessionManager.getInstance(getApplicationContext()).getUserId();
        api.loadBasicInfoDetail();
    }

    @Override
    public void onLoaded(UserModel userModel, UserBasicInfoModel userBasicInfoModel) {
        // A reply that arrives while the screen is finishing is dropped.
        if (isFinishing()) {
            return;
        }

        user = userModel;
        basicInfo = userBasicInfoModel;
        bindViews();
    }

    @Override
    public void onRequestError(String errorMessage) {
        if (isFinishing()) {
            return;
        }

        // On failure the views stay unfilled and only the error message is shown.
        SVProgressHUD.showErrorWithStatus(UserInfoActivity.this, errorMessage);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        Intent intent = getIntent();
        // 0 when the extra is absent; loading still runs with that id.
        userId = intent.getLongExtra("uid", 0);

        initTitleBar();
        loadUserInfo();
    }

}
