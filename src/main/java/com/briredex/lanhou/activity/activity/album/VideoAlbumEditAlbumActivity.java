/*
 * Renames an album. It reads the album id from the "aid" extra and limits the name input to 20
 * characters. On OK it sends an UpdateActivesAlbumRequest with the session's user id and token
 * while a masking HUD covers the screen. Success shows the server message and registers for the
 * HUD's dismissal, which finishes the screen; failure only shows the error and leaves the screen
 * open for another try.
 */
package com.briredex.lanhou.activity.activity.album;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.UpdateActivesAlbumRequest;
import com.briredex.library.widget.TitleBar;

/**
 * 编辑相册
 */
public class VideoAlbumEditAlbumActivity extends BaseActivity implements View.OnClickListener,
        SVProgressHUD.SVProgressHUDListener, UpdateActivesAlbumRequest.UpdateActivesAlbumListener {

    private EditText nameEditText;
    private TitleBar titleBar;
    private long albumId;

    /**
     * 初始化titleBar
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.edit_video_album);
        titleBar.setLeftClickListener(new VideoAlbumEditFinishListener(this));
    }

    /**
     * 相册名称输入
     */
    private void initNameInput() {
        nameEditText = (EditText) findViewById(R.id.activity_create_photo_name_editText);
        // The hint and the length filter both use 20. Keep them equal when changing the limit.
        nameEditText.setHint(String.format(getString(R.string.most_chars_format), 20));
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    /**
     * 获取相册id
     */
    private void initAlbumId() {
        // Defaults to 0 when the caller passes no "aid" extra.
        albumId = getIntent().getLongExtra("aid", 0);
    }

    /**
     * 确定按钮初始化
     */
    private void initOkButton() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    /**
     * 保存相册命名
     */
    private void saveAlbumName() {
        String name = nameEditText.getText().toString();
        // Only a completely empty name is rejected here. A name made only of spaces is sent as
        // typed.
        if (TextUtils.isEmpty(name)) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.video_name_can_not_be_empty));
        } else {
            UpdateActivesAlbumRequest request = new UpdateActivesAlbumRequest();
            request.listener = this;
            request.aid = albumId;
            request.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
            request.name = name;
            request.token = SessionManager.getInstance(getApplicationContext()).getToken();
            request.update();

            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    @Override
    public void onUpdated(long albumId, String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, msg);
            // The listener is registered after the success status is shown, so the screen closes
            // only when that message is dismissed, not on the earlier masking HUD.
            SVProgressHUD.setListener(this, this);
        }
    }

    @Override
    public void onUpdateFailed(String msg) {
        // Only the error is shown and no dismissal listener is set, so the screen stays open.
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                saveAlbumName();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_photo_edit_album);

        initTitleBar();
        initNameInput();
        initAlbumId();
        initOkButton();
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (!isFinishing()) {
            finish();
        }
    }
}
