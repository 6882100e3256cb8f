/*
 * Renames an album: it sets up the title bar, a name field capped at 20 characters and the OK
 * button, and reads the album id from the "aid" extra. submitAlbumName rejects an empty name.
 * Otherwise it sends an UpdateActivesAlbumRequest with the session user id and token under a HUD.
 * On success the HUD shows the returned name and this activity becomes its dismiss listener, so
 * the screen closes only once that message goes away; on failure the error is shown and the screen
 * stays open.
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
 * 编辑相册名称
 */
public class PhotoAlbumEditAlbumActivity extends BaseActivity implements View.OnClickListener, SVProgressHUD.SVProgressHUDListener, UpdateActivesAlbumRequest.UpdateActivesAlbumListener {
    private TitleBar titleBar;
    /**
     * 名称输入框
     */
    private EditText nameEditText;
    /**
     * 0 when the "aid" extra is absent.
     */
    private long albumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_edit_album);
        initTitleBar();
        initViews();
        loadAlbumId();
        initButtons();
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.edit_album);
        titleBar.setLeftClickListener(new EditAlbumFinishListener(this));
    }

    private void initViews() {
        nameEditText = (EditText) findViewById(R.id.activity_create_photo_name_editText);
        // 设置限制长度提示
        nameEditText.setHint(String.format(getString(R.string.most_chars_format), 20));
        // 设置编辑框限制长度
        nameEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
    }

    /**
     * 取得上个界面传过来的相册ID
     */
    private void loadAlbumId() {
        albumId = getIntent().getLongExtra("aid", 0L);
    }

    private void initButtons() {
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    /**
     * 提交相册名称
     */
    private void submitAlbumName() {
        String name = nameEditText.getText().toString();
        // Only a zero-length string is rejected; a name of spaces is sent.
        if (TextUtils.isEmpty(name)) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.album_name_can_not_be_empty));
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
    public void onUpdated(long aid, String albumName) {
        if (isFinishing()) return;
        SVProgressHUD.showSuccessWithStatus(this, albumName);
        // The listener is set only after the success HUD, so only a success leads to
        // onSVProgressHUDDismissed and finish; after an error the user can retry.
        SVProgressHUD.setListener(this, this);
    }

    @Override
    public void onUpdateFailed(String error) {
        if (isFinishing()) return;
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submitAlbumName();
                break;
        }
    }

    @Override
    public void onSVProgressHUDDismissed() {
        // Skips finish when the activity is already finishing.
        if (isFinishing()) return;
        finish();
    }
}
