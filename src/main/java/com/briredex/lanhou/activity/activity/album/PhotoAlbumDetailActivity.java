/*
 * Shows one activity album as a pull-to-refresh grid of photos and, for managers, offers editing,
 * deleting, adding photos and multi-select deletion. onCreate reads the album id and manager flag,
 * builds the title bar and grid, then sets up the paged ClubPhotoAlbumDetailApi request. Its
 * onFirstPage and onNextPage callbacks fill the photos list, which AlbumSelectAdapter draws from.
 * The manageMode flag, copied into adapter.selectMode, decides whether a tap opens the preview or
 * toggles a photo's isChecked. A delete gathers checked ids into selectedIds and sends an album or
 * item delete request; the callbacks then prune the list or finish the screen.
 */
package com.briredex.lanhou.activity.activity.album;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.AlbumSelectAdapter;
import com.briredex.lanhou.library.photoview.PhotoData;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.briredex.lanhou.library.widget.PullToRefreshStickyGridHeadersGridView;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.DeleteActivesAlbumItemRequest;
import com.briredex.lanhou.sdk.activity.DeleteActivesAlbumRequest;
import com.briredex.lanhou.sdk.api.club.ClubPhotoAlbumDetailApi;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册详情
 */
public class PhotoAlbumDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, DeleteActivesAlbumRequest.DeleteActivesAlbumListener, DeleteActivesAlbumItemRequest.DeleteActivesAlbumItemListener, ClubPhotoAlbumDetailApi.PhotoDetailListener {
    /**
     * While true, grid taps toggle selection instead of opening the preview; every change is
     * copied to adapter.selectMode so the cells draw to match.
     */
    boolean manageMode;
    /**
     * Read once from the "isManager" extra; when false, setManageAction adds no title action at
     * all.
     */
    private boolean isManager;
    /**
     * From the "aid" extra, 0 when absent; passed to the list request, both delete requests and
     * the edit and upload screens.
     */
    long albumId;
    /**
     * The list the adapter was built on; it is only changed in place, never replaced, so
     * notifyDataSetChanged shows every change.
     */
    private List<ActivityPhotoModel> photos = new ArrayList<>();
    /**
     * True once a page has come back empty, so photos holds the whole album.
     */
    private boolean lastPageLoaded;
    PullToRefreshStickyGridHeadersGridView gridView;
    private AlbumSelectAdapter adapter;

    /*
      actionDialog
     */
    private Dialog actionDialog;
    /*
    确认删除
     */
    private Button deleteButton;
    /*
    应选中的
     */
    private List<Long> selectedIds = new ArrayList<>();
    private TitleBar titleBar;
    /**
     * Created in loadPhotos during onCreate, before any pull gesture can reach the two refresh
     * callbacks that use it.
     */
    private ClubPhotoAlbumDetailApi photoListRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        albumId = getIntent().getLongExtra("aid", 0L);
        isManager = getIntent().getBooleanExtra("isManager", false);
        initTitleBar();
        initViews();
        // Must follow initViews, because the list callbacks write to adapter and gridView.
        loadPhotos();
    }

    /**
     * 后台获取图片
     */
    private void loadPhotos() {
        photoListRequest = new ClubPhotoAlbumDetailApi();
        photoListRequest.albumId = albumId;
        photoListRequest.listener = this;
        // The first load is not started inside onCreate; a task is posted to run 300 ms later on a
        // Handler of the current thread.
        new Handler().postDelayed(new PhotoAlbumDetailRefreshTask(this), 300L);
    }

    /**
     * 设置管理文字
     */
    private void setManageAction(int res) {
        // For non-managers neither the management nor the cancel label ever appears.
        if (isManager) {
            // Clearing before adding keeps exactly one action when the label swaps between
            // management and cancel.
            titleBar.removeAllActions();
            titleBar.addAction(new PhotoAlbumDetailTextAction(this, getString(res)));
        }
    }

    /**
     * 删除相册
     *
     * @param albumId 相册ID
     */
    void deleteAlbum(long albumId) {
        DeleteActivesAlbumRequest request = new DeleteActivesAlbumRequest();
        request.listener = this;
        request.activeId = albumId;
        request.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
        request.send();
        // The HUD stays up until onAlbumDeleted dismisses it or onAlbumDeleteFailed replaces it
        // with the error.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.activity_photo_album_detail);
        titleBar.setLeftClickListener(new PhotoAlbumDetailCloseListener(this));
        // The screen starts in browse mode, so the action reads management.
        setManageAction(R.string.management);
    }

    private void initViews() {
        gridView = (PullToRefreshStickyGridHeadersGridView) findViewById(R.id.activity_photo_album_gridView);
        deleteButton = (Button) findViewById(R.id.delete_album_item);
        adapter = new AlbumSelectAdapter(this, photos);
        gridView.setAdapter(adapter);
        // BOTH enables pull-down, routed to onPullDownToRefresh, and pull-up, routed to
        // onPullUpToRefresh.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Returns to browse mode: clears the flag in both places, unchecks every loaded photo so the
     * next selection starts empty, hides the delete button and restores the management label.
     */
    final void exitManageMode() {
        // 退出管理模式
        manageMode = false;
        adapter.selectMode = manageMode;
        // 取消所有选择
        for (ActivityPhotoModel photo : photos) {
            photo.isChecked = false;
        }
        adapter.notifyDataSetChanged();
        deleteButton.setVisibility(View.GONE);
        setManageAction(R.string.management);
    }

    /**
     * Builds the bottom action sheet afresh on each call and stores it in actionDialog, which
     * dismissDialog later reads; all five buttons route to onClick.
     */
    final void showOperationDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo_album_detail, null);
        view.findViewById(R.id.edit_album).setOnClickListener(this);
        view.findViewById(R.id.manage_photos).setOnClickListener(this);
        view.findViewById(R.id.delete_album).setOnClickListener(this);
        view.findViewById(R.id.put_photo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        //得到屏幕的宽度（像素）
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        actionDialog = new Dialog(this, R.style.dialog);
        actionDialog.setContentView(view);
        actionDialog.setCanceledOnTouchOutside(false);
        Window window = actionDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The sheet is the screen width minus 60 pixels; for example, a 1080 px wide screen gives
        // a 1020 px sheet, set at the bottom and centred.
        params.width = width - 60;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        actionDialog.show();
    }

    /**
     * 删除所选图片
     */
    private void deleteSelectedPhotos() {
        // Rebuilt from the isChecked flags on each press and kept after sending, because
        // onItemDeleted reads it to prune the list.
        selectedIds.clear();
        for (ActivityPhotoModel p : photos) {
            if (p.isChecked) {
                selectedIds.add(p.id);
            }
        }
        // When every photo of the album is loaded and checked, the whole album is deleted instead
        // of single items; with pages not yet loaded, only the checked photos are.
        if (selectedIds.size() == photos.size() && lastPageLoaded) {
            // 所有photo都要被删除
            deleteAlbum(albumId);
        } else {
            // Example: 12 photos loaded and all 12 checked, but no empty page seen yet, so these
            // 12 ids are sent as items and the album stays.
            DeleteActivesAlbumItemRequest request = new DeleteActivesAlbumItemRequest();
            request.itemIds.addAll(selectedIds);
            request.listener = this;
            request.activeId = albumId;
            // The item delete carries the session token as well as the user id.
            request.token = SessionManager.getInstance(getApplicationContext()).getToken();
            request.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
            request.send();
            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    /**
     * 打开相册编辑
     */
    private void openEditAlbum() {
        // Each of these handlers is reached from an action-sheet button, so it closes the sheet
        // first.
        dismissDialog();
        Intent intent = new Intent(this, PhotoAlbumEditAlbumActivity.class);
        intent.putExtra("aid", albumId);
        startActivity(intent);
    }

    /**
     * Switches taps to selection, shows the delete button and swaps the title label to cancel.
     */
    private void enterManageMode() {
        dismissDialog();
        manageMode = true;
        adapter.selectMode = manageMode;
        deleteButton.setVisibility(View.VISIBLE);
        setManageAction(R.string.cancel);
    }

    /**
     * Reached from the delete_album button; the choice from R.array.album_management goes to
     * PhotoAlbumDetailDialogListener.
     */
    private void showManagementMenu() {
        dismissDialog();
        new AlertDialog.Builder(this).setTitle(R.string.operation).setItems(R.array.album_management, new PhotoAlbumDetailDialogListener(this)).setNegativeButton(R.string.cancel, null).show();
    }

    private void openPutPhoto() {
        dismissDialog();
        Intent intent = new Intent(this, PhotoAlbumPutPhotoActivity.class);
        intent.putExtra("aid", albumId);
        startActivity(intent);
    }

    /**
     * Reads actionDialog, which showOperationDialog sets.
     */
    private void dismissDialog() {
        if (actionDialog.isShowing()) actionDialog.dismiss();
    }

    @Override
    public void onItemDeleted(int position, String filename) {
        // Delete results can arrive after the user has left; the guard skips HUD and view work
        // then.
        if (isFinishing()) return;
        SVProgressHUD.showSuccessWithStatus(this, filename);
        // Each id stored at send time is matched against the loaded photos and removed by index.
        for (long selectedId : selectedIds) {
            for (int i = 0; i < photos.size(); i++) {
                if (selectedId == photos.get(i).id) {
                    photos.remove(i);
                }
            }
        }
        // Returns to browse mode like exitManageMode, but the remaining photos' isChecked flags
        // are left as they are.
        manageMode = false;
        adapter.selectMode = manageMode;
        adapter.notifyDataSetChanged();
        deleteButton.setVisibility(View.GONE);
        setManageAction(R.string.management);
    }

    @Override
    public void onAlbumDeleted(long albumId, String albumName) {
        if (isFinishing()) return;
        // A whole-album delete ends this screen: the HUD is dismissed and the activity finishes.
        SVProgressHUD.dismiss(this);
        finish();
    }

    @Override
    public void onAlbumDeleteFailed(String error) {
        if (isFinishing()) return;
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    @Override
    public void onFirstPage(List<ActivityPhotoModel> photos) {
        // The list is cleared and refilled in place so the adapter's reference stays valid.
        this.photos.clear();
        for (ActivityPhotoModel photo : photos) {
            this.photos.add(photo);
        }
        // Follows only the latest page; for example, a first page of 20 sets false, an empty next
        // page sets true, and a pull-down refresh sets it again from the new first page.
        lastPageLoaded = photos.isEmpty();
        adapter.notifyDataSetChanged();
        // Stops the spinner of whichever pull gesture started the load; a load with no gesture
        // running skips this.
        if (gridView.isRefreshing()) gridView.onRefreshComplete();
    }

    @Override
    public void onError(String error) {
        // Errors only stop the spinner; photos and lastPageLoaded stay as they were and no message
        // is shown.
        if (gridView.isRefreshing()) gridView.onRefreshComplete();
    }

    @Override
    public void onNextPage(List<ActivityPhotoModel> photos) {
        // Appends after the loaded photos without clearing, unlike onFirstPage.
        for (ActivityPhotoModel photo : photos) {
            this.photos.add(photo);
        }
        lastPageLoaded = photos.isEmpty();
        adapter.notifyDataSetChanged();
        if (gridView.isRefreshing()) gridView.onRefreshComplete();
    }

    @Override
    public void onItemDeleteFailed(String error) {
        if (isFinishing()) return;
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    @Override
    public void onClick(View v) {
        // Covers the delete button under the grid and the five buttons of the action sheet.
        switch (v.getId()) {
            case R.id.delete_album_item:
                deleteSelectedPhotos();
                break;
            case R.id.edit_album:
                openEditAlbum();
                break;
            case R.id.delete_album:
                showManagementMenu();
                break;
            case R.id.manage_photos:
                enterManageMode();
                break;
            case R.id.put_photo:
                openPutPhoto();
                break;
            case R.id.cancel:
                dismissDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In browse mode every loaded photo's image is wrapped in PhotoData, so the preview gets
        // the whole loaded list plus the tapped position.
        if (!manageMode) {
            ArrayList<PhotoData> photos = new ArrayList<>();
            for (ActivityPhotoModel photo : this.photos) {
                PhotoData data = new PhotoData();
                data.setPath(photo.image);
                photos.add(data);
            }
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            intent.putExtra("photos", photos);
            intent.putExtra("position", position);
            startActivity(intent);
        } else {
            // In manage mode, position indexes photos directly and only flips that photo's check
            // flag.
            ActivityPhotoModel model = this.photos.get(position);
            model.isChecked = !model.isChecked;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Results come back through onFirstPage or onError.
        photoListRequest.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Results come back through onNextPage or onError.
        photoListRequest.loadNextPage();
    }
}
