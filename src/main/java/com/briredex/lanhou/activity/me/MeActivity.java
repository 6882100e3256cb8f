/*
 * Shows the user's profile page: avatar, nickname, sex, bio, friend, club and activity counts, and
 * a new-notice marker, with entries that open related screens. On create it uses SessionManager to
 * choose between the profile header and a login prompt. It then requests basic info and counts and
 * registers with EventBus and SessionManager, undoing both registrations in onDestroy. Profile
 * data arrives through onLoaded or the update_me_basic_info event and is drawn only when both info
 * and counts are present. Changing the avatar runs a chain: a source dialog, then the camera or
 * picker, then a 250 by 250 crop, then an upload whose result is saved to the session and
 * broadcast.
 */
package com.briredex.lanhou.activity.me;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.user.UserActivityActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.club.detail.UserClubActivity;
import com.briredex.lanhou.activity.friend.FriendListActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.me.create.ICreateActivity;
import com.briredex.lanhou.activity.me.info.MyInfoActivity;
import com.briredex.lanhou.activity.me.order.MyOrderActivity;
import com.briredex.lanhou.activity.me.remind.RemindActivity;
import com.briredex.lanhou.activity.me.settings.SettingsActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.user.UploadAvatarApi;
import com.briredex.lanhou.sdk.user.UserBasicInfoAndCountApi;
import com.briredex.lanhou.sdk.model.friend.FriendRemarkModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.user.UserCountModel;
import com.briredex.library.debug.DebugLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;
import com.photoselector.util.CommonUtils;

import eu.janmuller.android.simplecropimage.CropImage;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Serves as its own click listener, session listener and callback for both the profile request and
 * the avatar upload, so every result lands in the overrides below.
 */
public class MeActivity extends BaseActivity implements View.OnClickListener,
        SessionManager.SessionListener, UserBasicInfoAndCountApi.UserBasicInfoAndCountCallback,
        UploadAvatarApi.UploadAvatarCallback {
    private ImageButton remindButton;

    private ImageView avatarImageView;
    private TextView nicknameTextView;
    private ImageView sexImageView;
    private TextView briefTextView;
    private TextView friendNumberTextView;
    private TextView clubNumberTextView;
    private TextView activityNumberTextView;
    private ImageView newImageView;

    private RelativeLayout topView;
    private RelativeLayout topLoginView;

    /**
     * The default avatar is shown while loading, for an empty URI and on failure; images are
     * cached in memory and on disk, with EXIF orientation applied.
     */
    private DisplayImageOptions avatarOptions
            = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_default_avatar)
            .showImageForEmptyUri(R.mipmap.ic_default_avatar)
            .showImageOnFail(R.mipmap.ic_default_avatar)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();

    /**
     * Latest profile and counts; showUserInfo needs both to be non-null, so each one is kept until
     * the other arrives.
     */
    private UserBasicInfoModel userBasicInfo;
    private UserCountModel userCount;

    /**
     * Binds the views and sends every clickable one to onClick; it must run before updateLoginView
     * or showUserInfo write to these fields.
     */
    private void initViews() {
        findViewById(R.id.activity_me_back_imageButton).setOnClickListener(this);
        remindButton = (ImageButton) findViewById(R.id.activity_me_remind_imageButton);
        remindButton.setOnClickListener(this);
        avatarImageView = (ImageView) findViewById(R.id.activity_me_avatar_imageView);
        avatarImageView.setOnClickListener(this);
        nicknameTextView = (TextView) findViewById(R.id.activity_me_nickname_textView);
        sexImageView = (ImageView) findViewById(R.id.activity_me_sex_imageView);
        briefTextView = (TextView) findViewById(R.id.activity_me_brief_textView);
        friendNumberTextView = (TextView) findViewById(R.id.activity_me_friend_number_textView);
        clubNumberTextView = (TextView) findViewById(R.id.activity_me_club_number_textView);
        activityNumberTextView = (TextView) findViewById(R.id.activity_me_activity_number_textView);
        newImageView = (ImageView) findViewById(R.id.activity_me_new_imageView);

        findViewById(R.id.activity_me_information_textView).setOnClickListener(this);
        findViewById(R.id.activity_me_reservation_textView).setOnClickListener(this);
        findViewById(R.id.activity_me_order_textView).setOnClickListener(this);
        findViewById(R.id.activity_me_create_textView).setOnClickListener(this);
        findViewById(R.id.activity_me_settings_textView).setOnClickListener(this);
        findViewById(R.id.activity_me_friend_number_layout).setOnClickListener(this);
        findViewById(R.id.activity_me_club_number_layout).setOnClickListener(this);
        findViewById(R.id.activity_me_activity_number_layout).setOnClickListener(this);

        topView = (RelativeLayout) findViewById(R.id.activity_me_top_view);
        topLoginView = (RelativeLayout) findViewById(R.id.activity_me_top_login_view);
        findViewById(R.id.activity_me_login_button).setOnClickListener(this);

    }

    /**
     * Uploads the cropped bitmap with the session's user id and token; on success the result comes
     * back through onSuccess on this activity.
     */
    private void uploadAvatar(Bitmap avatar) {
        UploadAvatarApi uploadAvatarApi = new UploadAvatarApi();
        uploadAvatarApi.callback = this;
        uploadAvatarApi.avatar = avatar;
        uploadAvatarApi.userId
                = SessionManager.getInstance(getApplicationContext()).getUserId();
        uploadAvatarApi.token
                = SessionManager.getInstance(getApplicationContext()).getToken();
        uploadAvatarApi.uploadAvatar();
    }

    /**
     * Opens the crop screen for the image at pic with a 3:3 ratio and a scaled 250 by 250 output.
     * The bitmap is returned in the data extra, which onActivityResult reads under the given
     * request code; both callers pass 2.
     */
    private void startCrop(String pic, int REQUEST_CODE_CROP_PHOTO) {
        // 裁剪
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", pic);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        startActivityForResult(intent, REQUEST_CODE_CROP_PHOTO);
    }

    /**
     * Returns early until both models exist, so a basic-info event that arrives before the count
     * request finishes is stored but not drawn.
     */
    private void showUserInfo() {
        if(userBasicInfo == null || userCount == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(userBasicInfo.headimage,
                avatarImageView, avatarOptions);
        nicknameTextView.setText(userBasicInfo.username);
        // Sex is compared with two literal strings; any other value leaves the icon unchanged and
        // does not hide it.
        if("男".equals(userBasicInfo.sex)) {
            sexImageView.setImageResource(R.mipmap.ic_male);
            sexImageView.setVisibility(View.VISIBLE);
        } else if("女".equals(userBasicInfo.sex)) {
            sexImageView.setImageResource(R.mipmap.ic_female);
            sexImageView.setVisibility(View.VISIBLE);
        }
        briefTextView.setText(userBasicInfo.information);
        friendNumberTextView.setText(String.valueOf(userCount.friends));
        clubNumberTextView.setText(String.valueOf(userCount.clubs));
        activityNumberTextView.setText(String.valueOf(userCount.actives));
        // The notice marker is refreshed here as well as in onNoticeChanged.
        newImageView.setVisibility(SessionManager.getInstance(getApplicationContext())
                .hasNewNotice() ? View.VISIBLE : View.GONE);
    }

    /**
     * Switches between the profile header and the login prompt. When logged in, it first fills the
     * avatar and nickname from the cached session so they appear before the network request
     * returns.
     */
    private void updateLoginView() {
        if(SessionManager.getInstance(getApplicationContext()).isLoggedIn()) {
            topView.setVisibility(View.VISIBLE);
            topLoginView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(
                    SessionManager.getInstance(getApplicationContext()).getAvatar(),
                    avatarImageView, avatarOptions);
            nicknameTextView.setText(
                    SessionManager.getInstance(getApplicationContext()).getNickname());
        } else {
            topView.setVisibility(View.GONE);
            topLoginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the user's own profile by passing the session id as both userId and remoteUserId.
     * Nothing is requested when logged out.
     */
    private void requestUserInfo() {
        if(SessionManager.getInstance(getApplicationContext()).isLoggedIn()) {
            UserBasicInfoAndCountApi userBasicInfoAndCountApi
                    = new UserBasicInfoAndCountApi();
            userBasicInfoAndCountApi.callback = this;
            userBasicInfoAndCountApi.userId
                    = SessionManager.getInstance(getApplicationContext()).getUserId();
            userBasicInfoAndCountApi.remoteUserId
                    = SessionManager.getInstance(getApplicationContext()).getUserId();
            userBasicInfoAndCountApi.loadBasicInfoAndCount();
        }
    }

    private void onAvatarClick() {
        showAvatarDialog();
    }

    private void goBack() {
        finish();
    }

    private void openRemind() {
        startActivity(new Intent(this, RemindActivity.class));
    }

    private void openFriendList() {
        startActivity(new Intent(getApplicationContext(), FriendListActivity.class));
    }

    /**
     * Passes the session user id under the uid extra; openActivityList does the same.
     */
    private void openClubList() {
        Intent intent = new Intent(this, UserClubActivity.class);
        intent.putExtra("uid", SessionManager.getInstance(getApplicationContext()).getUserId());
        startActivity(intent);
    }

    private void openActivityList() {
        Intent intent = new Intent(this, UserActivityActivity.class);
        intent.putExtra("uid", SessionManager.getInstance(getApplicationContext()).getUserId());
        startActivity(intent);
    }

    /**
     * Logged-out users are sent to login instead; openCreate and openOrders follow the same rule.
     */
    private void openMyInfo() {
        if(!SessionManager.getInstance(getApplicationContext()).isLoggedIn()) {
            openLogin();
        } else {
            startActivity(new Intent(this, MyInfoActivity.class));
        }
    }

    private void openCreate() {
        if(!SessionManager.getInstance(getApplicationContext()).isLoggedIn()) {
            openLogin();
        } else {
            startActivity(new Intent(this, ICreateActivity.class));
        }
    }

    private void openSettings() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void openOrders() {
        if(!SessionManager.getInstance(getApplicationContext()).isLoggedIn()) {
            openLogin();
        } else {
            startActivity(new Intent(this, MyOrderActivity.class));
        }
    }

    private void openLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The URI where the camera saves its picture. AvatarSourceListener sets it before capture and
     * onActivityResult reads it for request code 1; it is package-private so that listener can
     * write it.
     */
    Uri photoUri;

    /**
     * Lists the photo_source items; AvatarSourceListener maps item 0 to the camera and item 1 to
     * the picker, and cancel only dismisses the dialog.
     */
    private void showAvatarDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.photo_source)
                .setItems(R.array.photo_source, new AvatarSourceListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Receives basic info posted under this tag and redraws the profile; the counts keep their
     * last loaded values, and nothing is drawn if they never arrived.
     */
    @Subscriber(tag = "update_me_basic_info")
    private void updateBasicInfo(UserBasicInfoModel basicInfo) {
        userBasicInfo = basicInfo;
        showUserInfo();
    }

    /**
     * The image view already shows the cropped bitmap, so only the session avatar is updated and
     * the new value is posted under update_nearby_avatar for other screens. The result is ignored
     * once the activity is finishing.
     */
    @Override
    public void onSuccess(long userId, String avatar, String token) {
        if(isFinishing()) {
            return;
        }
        SessionManager.getInstance(getApplicationContext()).setAvatar(avatar);
        EventBus.getDefault().post(avatar, "update_nearby_avatar");
    }

    /**
     * A session change redoes both the header switch and the profile request.
     */
    @Override
    public void onUserUpdated(SessionManager manager) {
        updateLoginView();
        requestUserInfo();
    }

    /**
     * The remarks argument is not used here.
     */
    @Override
    public void onLoaded(UserBasicInfoModel basicInfo, UserCountModel count,
                         FriendRemarkModel remarks) {
        if(isFinishing()) {
            return;
        }
        userBasicInfo = basicInfo;
        userCount = count;
        showUserInfo();
    }

    /**
     * Shows the message in an error HUD unless the activity is finishing; onBasicInfoAndCountError
     * does the same.
     */
    @Override
    public void onError(String error) {
        if(isFinishing()) {
            return;
        }
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    /**
     * Sets the marker from the manager that was passed in.
     */
    @Override
    public void onNoticeChanged(SessionManager manager) {
        newImageView.setVisibility(manager.hasNewNotice() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBasicInfoAndCountError(String error) {
        if(isFinishing()) {
            return;
        }
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    /**
     * Only switches the header to the login prompt; the hidden profile fields keep their old
     * values.
     */
    @Override
    public void onLoggedOut(SessionManager manager) {
        updateLoginView();
    }

    /**
     * Continues the avatar flow: code 0 is the picker and code 1 is the camera, and both feed
     * startCrop with code 2. Code 2 is the crop, whose bitmap is shown and uploaded. Results that
     * are not RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("photos")) {
                    // Only the first selected photo is cropped; an empty list does nothing.
                    List<PhotoModel> photos = (ArrayList<PhotoModel>) bundle
                            .getSerializable("photos");
                    if (photos.size() > 0) {
                        DebugLog.v(photos.get(0).getOriginalPath());
                        startCrop(photos.get(0).getOriginalPath(), 2);
                    }
                }
            } else if (requestCode == 1) {
                // photoUri stays null if no capture was started from this activity; the URI is
                // queried into a PhotoModel whose original path is passed to the crop screen.
                if(photoUri != null) {
                    PhotoModel model = new PhotoModel(
                            CommonUtils.query(getApplicationContext(), photoUri));
                    DebugLog.v(model.getOriginalPath());
                    startCrop(model.getOriginalPath(), 2);
                }
            } else if (requestCode == 2) {
                Bundle bundle = data.getExtras();
                if (bundle != null && bundle.containsKey("data")) {
                    // The crop was opened with return-data, so the bitmap arrives in the data
                    // extra; it is shown at once and then uploaded.
                    Bitmap bitmap = bundle.getParcelable("data");
                    avatarImageView.setImageBitmap(bitmap);
                    uploadAvatar(bitmap);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_me_login_button:
                openLogin();
                break;
            case R.id.activity_me_back_imageButton:
                goBack();
                break;
            case R.id.activity_me_remind_imageButton:
                openRemind();
                break;
            case R.id.activity_me_avatar_imageView:
                onAvatarClick();
                break;
            case R.id.activity_me_friend_number_layout:
                openFriendList();
                break;
            case R.id.activity_me_club_number_layout:
                openClubList();
                break;
            case R.id.activity_me_activity_number_layout:
                openActivityList();
                break;
            case R.id.activity_me_information_textView:
                openMyInfo();
                break;
            case R.id.activity_me_order_textView:
                openOrders();
                break;
            case R.id.activity_me_create_textView:
                openCreate();
                break;
            case R.id.activity_me_settings_textView:
                openSettings();
                break;
        }
    }

    /**
     * Views are bound before updateLoginView writes to them. The bus and session listeners are
     * added here and removed in onDestroy, so neither keeps calling a destroyed activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        initViews();
        updateLoginView();
        requestUserInfo();
        EventBus.getDefault().register(this);
        SessionManager.getInstance(getApplicationContext()).addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SessionManager.getInstance(getApplicationContext()).removeListener(this);
    }
}
