/*
 * Shows a user's profile: avatar, nickname, sex icon, brief text, and club and activity counts.
 * onCreate reads the target id from the "uid" extra, and loadUser asks UserBasicInfoAndCountApi
 * for that user's info and counts, sending the session user's id as well. onLoaded stores the
 * reply, marks the pair as friends when a remark comes back, and binds the views. One onClick
 * switch routes each click to a helper. The helpers open related screens, preview the avatar or
 * report the user. Depending on isFriend, the main button starts a private chat or a friend
 * request.
 */
package com.briredex.lanhou.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.user.UserActivityActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.club.detail.UserClubActivity;
import com.briredex.lanhou.activity.common.ReportActivity;
import com.briredex.lanhou.activity.friend.MakeFriendActivity;
import com.briredex.lanhou.library.photoview.PhotoData;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.common.ReportAPI;
import com.briredex.lanhou.sdk.user.UserBasicInfoAndCountApi;
import com.briredex.lanhou.sdk.model.friend.FriendRemarkModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserCountModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

public class UserActivity extends BaseActivity implements View.OnClickListener, UserBasicInfoAndCountApi.UserBasicInfoAndCountCallback {

    /**
     * Id of the profiled user; it is 0 when the launching intent has no "uid" extra.
     */
    private long userId;
    private UserBasicInfoModel userInfo;
    private UserCountModel userCount;
    /**
     * Set to true only when the load returns a friend remark; it picks both the button's label and
     * what the button does.
     */
    public boolean isFriend;

    private Button makeFriendButton;

    private void initViews() {
        findViewById(R.id.activity_user_back_imageButton).setOnClickListener(this);
        makeFriendButton = (Button) findViewById(R.id.activity_user_make_friend_button);
        makeFriendButton.setOnClickListener(this);
    }

    /**
     * Waits until both the info and the counts are present, so nothing is drawn before onLoaded
     * delivers them.
     */
    private void bindUserInfo() {
        if (userInfo == null || userCount == null) {
            return;
        }

        // The button is made visible here, after the data arrives, with a chat label for friends
        // and a make-friend label otherwise.
        makeFriendButton.setVisibility(View.VISIBLE);
        makeFriendButton.setText(isFriend ? R.string.post_msg : R.string.make_friend);

        ImageView headImageView = (ImageView) findViewById(R.id.activity_user_avatar_imageView);
        // The default avatar is shown while loading, when the thumbnail URI is empty and when
        // loading fails.
        ImageLoader.getInstance().displayImage(userInfo.headimage_thumbnail_1, headImageView, new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_avatar)
                .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                .showImageOnFail(R.mipmap.ic_default_avatar)
                .build());
        // Avatar clicks are wired only after binding, so previewAvatar normally sees loaded data.
        headImageView.setOnClickListener(this);

        ((TextView) findViewById(R.id.activity_user_nickname_textView)).setText(userInfo.username);

        ImageView sexImageView = (ImageView) findViewById(R.id.activity_user_sex_imageView);
        // A sex value that matches neither string leaves the icon as the layout defined it.
        if ("男".equals(userInfo.sex)) {
            sexImageView.setImageResource(R.mipmap.ic_male);
            sexImageView.setVisibility(View.VISIBLE);
        } else if ("女".equals(userInfo.sex)) {
            sexImageView.setImageResource(R.mipmap.ic_female);
            sexImageView.setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.activity_user_brief_textView)).setText(userInfo.information);
        ((TextView) findViewById(R.id.activity_user_club_number_textView)).setText(String.valueOf(userCount.clubs));
        ((TextView) findViewById(R.id.activity_user_activity_number_textView)).setText(String.valueOf(userCount.actives));

        // These listeners are attached only after data is bound, whereas the back and make-friend
        // buttons are wired in initViews at creation.
        findViewById(R.id.activity_user_club_number_layout).setOnClickListener(this);
        findViewById(R.id.activity_user_activity_number_layout).setOnClickListener(this);
        findViewById(R.id.activity_user_report_button).setOnClickListener(this);
        findViewById(R.id.activity_user_information_textView).setOnClickListener(this);
    }

    private void loadUser() {
        UserBasicInfoAndCountApi api = new UserBasicInfoAndCountApi();
        api.callback = this;
        api.userId = userId;

        // The session user's id goes with the target id; the friend remark in the reply is what
        // sets isFriend.
        api.remoteUserId = SessionManager.getInstance(getApplicationContext()).getUserId();
        api.loadBasicInfoAndCount();
    }

    private void goBack() {
        finish();
    }

    private void previewAvatar() {
        // This helper and the other screen-opening helpers do nothing until onLoaded has stored
        // the user info.
        if (userInfo == null) {
            return;
        }

        // The preview screen takes a list of photos, so the full-size avatar is wrapped in a
        // one-item list.
        ArrayList<PhotoData> photos = new ArrayList<>();
        PhotoData photo = new PhotoData();
        photo.setPath(userInfo.headimage);
        photos.add(photo);

        Intent intent = new Intent(UserActivity.this, PhotoPreviewActivity.class);
        intent.putExtra("photos", photos);
        startActivity(intent);
    }

    private void openUserClubs() {
        if (userInfo == null) {
            return;
        }

        Intent intent = new Intent(UserActivity.this, UserClubActivity.class);
        intent.putExtra("uid", userInfo.uid);
        startActivity(intent);
    }

    private void openUserActivities() {
        if (userInfo == null) {
            return;
        }

        Intent intent = new Intent(UserActivity.this, UserActivityActivity.class);
        intent.putExtra("uid", userInfo.uid);
        startActivity(intent);
    }

    private void reportUser() {
        if (userInfo == null) {
            return;
        }

        Intent intent = new Intent(UserActivity.this, ReportActivity.class);
        intent.putExtra("sourceId", userInfo.uid);
        // The report screen gets the user's uid as the source id plus the User source type, which
        // tells it what kind of item is reported.
        intent.putExtra("sourceType", ReportAPI.ReportSourceType.User);
        startActivity(intent);
    }

    private void openUserInfo() {
        if (userInfo == null) {
            return;
        }

        Intent intent = new Intent(UserActivity.this, UserInfoActivity.class);
        intent.putExtra("uid", userInfo.uid);
        startActivity(intent);
    }

    private void makeFriendOrChat() {
        // For friends this opens a private chat with userId as the target and an empty title.
        // Otherwise it opens the friend request screen with the user's id and display name.
        if (isFriend) {
            RongIM.getInstance().startPrivateChat(this, String.valueOf(userId), "");
        } else {
            Intent intent = new Intent(UserActivity.this, MakeFriendActivity.class);
            intent.putExtra("fuid", userId);
            intent.putExtra("name", userInfo.username);
            startActivity(intent);
        }
    }

    @Override
    public void onLoaded(UserBasicInfoModel userBasicInfo, UserCountModel userCount, FriendRemarkModel remark) {
        // Ignored once the screen is finishing, so a late reply does not bind views on a closing
        // activity.
        if (isFinishing()) {
            return;
        }

        userInfo = userBasicInfo;
        this.userCount = userCount;

        // A null remark leaves isFriend unchanged; nothing here resets it to false.
        if (remark != null) {
            isFriend = true;
        }

        this.bindUserInfo();
    }

    @Override
    public void onBasicInfoAndCountError(String errorMessage) {
        if (isFinishing()) {
            return;
        }

        // Errors only show a HUD message; the profile stays unbound.
        SVProgressHUD.showErrorWithStatus(this, errorMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_user_back_imageButton:
                goBack();
                break;
            case R.id.activity_user_avatar_imageView:
                previewAvatar();
                break;
            case R.id.activity_user_club_number_layout:
                openUserClubs();
                break;
            case R.id.activity_user_activity_number_layout:
                openUserActivities();
                break;
            case R.id.activity_user_information_textView:
                openUserInfo();
                break;
            case R.id.activity_user_make_friend_button:
                makeFriendOrChat();
                break;
            case R.id.activity_user_report_button:
                reportUser();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, and the request is still sent with that id.
        userId = intent.getLongExtra("uid", 0);

        initViews();
        // Views are wired before loading, so the reply finds the button already set up.
        loadUser();
    }

}
