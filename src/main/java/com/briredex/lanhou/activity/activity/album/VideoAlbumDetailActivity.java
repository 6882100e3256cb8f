/*
 * Shows one video album in a pull-to-refresh sticky-header grid. Pages come from
 * ClubVideoAlbumDetailApi: the first page replaces the photos list and later pages are appended to
 * it. The same list object backs PhotoAlbumDetailAdapter. When the "isManager" extra is set, the
 * title bar gets an action, and the bottom operation dialog routes edit, manage, delete-album,
 * upload and cancel through onClick by view id. In manage mode, tapping a cell toggles its
 * isChecked flag, and the delete button sends either an item-delete or an album-delete request.
 * Their callbacks prune the list or close the screen.
 */
package com.briredex.lanhou.activity.activity.album;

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
import com.briredex.lanhou.activity.common.VideoActivity;
import com.briredex.lanhou.adapter.PhotoAlbumDetailAdapter;
import com.briredex.lanhou.library.widget.PullToRefreshStickyGridHeadersGridView;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.DeleteActivesAlbumItemRequest;
import com.briredex.lanhou.sdk.activity.DeleteActivesAlbumRequest;
import com.briredex.lanhou.sdk.api.club.ClubVideoAlbumDetailApi;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoModel;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册详情
 */
public class VideoAlbumDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2,
        DeleteActivesAlbumRequest.DeleteActivesAlbumListener,
        DeleteActivesAlbumItemRequest.DeleteActivesAlbumItemListener,
        ClubVideoAlbumDetailApi.VideoDetailListener {
    /**
     * Read by the item-click handler and mirrored into adapter.selectionMode every time it
     * changes, so checkboxes and tap behaviour stay in step.
     */
    public boolean manageMode;
    PullToRefreshStickyGridHeadersGridView gridView;
    private TitleBar titleBar;

    private long aid;//活动id

    private ClubVideoAlbumDetailApi pullRequest;
    private PhotoAlbumDetailAdapter adapter;
    private boolean isManager;
    private Button deleteButton;

    private Dialog dialog;
    /**
     * The one list the adapter was given at construction. It is only ever mutated in place, never
     * reassigned, so the grid keeps seeing it.
     */
    private List<ActivityVideoModel> photos = new ArrayList<>();
    /**
     * True once a page has come back empty, so photos holds the whole album.
     */
    private boolean lastPageLoaded;
    /**
     * Scratch list of ids taken for the last delete. onItemDeleted reads it again to know which
     * rows to drop.
     */
    private List<Long> selectedItems = new ArrayList<>();

    private void initTitleBar() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.activity_video_album_detail);
        titleBar.setLeftClickListener(new VideoAlbumDetailFinishListener(this));
        // Does nothing unless isManager is true, so onCreate must read the extras before calling
        // this.
        addTitleAction(R.string.management);
    }

    /**
     * Swaps the single title action rather than adding a second one. It is called with management
     * when leaving manage mode and with cancel when entering it.
     */
    private void addTitleAction(int title) {
        if (isManager) {
            titleBar.removeAllActions();
            titleBar.addAction(new VideoAlbumDetailTextAction(this, getString(title)));
        }
    }

    private void initGridView() {
        gridView = (PullToRefreshStickyGridHeadersGridView) findViewById(R.id.activity_photo_album_gridView);
        deleteButton = (Button) this.findViewById(R.id.delete_album_item);
        adapter = new PhotoAlbumDetailAdapter(this, photos);
        gridView.setAdapter(adapter);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    private void initAlbumLoader() {
        pullRequest = new ClubVideoAlbumDetailApi();
        pullRequest.albumId = aid;
        pullRequest.listener = this;

        // No page is requested directly here. Loading runs through the pull callbacks at the end
        // of the class: pull-down calls refresh() and pull-up calls loadNextPage().
        new Handler().postDelayed(new VideoAlbumDetailRefreshTask(this), 300L);
    }

    /**
     * Clears every loaded row's checkmark, so the next manage session starts with nothing
     * selected.
     */
    final void exitManageMode() {
        manageMode = false;
        adapter.selectionMode = manageMode;

        for (ActivityVideoModel photo : photos) {
            photo.isChecked = false;
        }

        adapter.notifyDataSetChanged();

        this.deleteButton.setVisibility(View.GONE);
        addTitleAction(R.string.management);
    }

    /**
     * Opens the rename screen for this album, passing the same aid extra the screen itself was
     * opened with.
     */
    private void openEditAlbum() {
        dismissDialog();

        Intent editIntent = new Intent(this, VideoAlbumEditAlbumActivity.class);
        editIntent.putExtra("aid", aid);
        startActivity(editIntent);
    }

    private void deleteAlbum() {
        dismissDialog();

        // Sends the album delete with the session's user id and token. The screen stays masked by
        // the HUD until onAlbumDeleted or onAlbumDeleteFailed replies.
        DeleteActivesAlbumRequest request = new DeleteActivesAlbumRequest();
        request.listener = this;
        request.activeId = aid;
        request.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
        request.token = SessionManager.getInstance(getApplicationContext()).getToken();
        request.send();

        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    private void enterManageMode() {
        dismissDialog();
        manageMode = true;
        adapter.selectionMode = manageMode;

        this.deleteButton.setVisibility(View.VISIBLE);
        addTitleAction(R.string.cancel);
    }

    /**
     * Opens the upload screen for this album id. Items uploaded there only show here after the
     * grid is refreshed.
     */
    private void openPutVideo() {
        dismissDialog();

        Intent putPhotoIntent = new Intent(this, VideoAlbumPutVideoActivity.class);
        putPhotoIntent.putExtra("aid", aid);
        startActivity(putPhotoIntent);
    }

    /**
     * Reads dialog, which only showOperationDialog assigns. The operation dialog must therefore
     * have been shown once before any path that reaches this runs.
     */
    private void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Rebuilds selectedItems from the checkmarks each time. If the whole album is loaded and every
     * row is checked, the album is deleted instead of its items.
     */
    private void deleteSelectedVideos() {
        selectedItems.clear();
        for (ActivityVideoModel photoModel : photos) {
            if (photoModel.isChecked) {
                selectedItems.add(photoModel.id);
            }
        }

        // Takes the album path only once every page is loaded: 12 checked out of 12 loaded sends
        // the 12 items while more pages may follow. An empty album with nothing checked (0 == 0)
        // takes it too.
        if (selectedItems.size() == photos.size() && lastPageLoaded) {// delete album
            deleteAlbum();
        } else {
            // Sends only the checked ids. Rows on pages not yet loaded cannot be checked, so they
            // are never included.
            DeleteActivesAlbumItemRequest request = new DeleteActivesAlbumItemRequest();
            request.itemIds.addAll(selectedItems);
            request.listener = this;
            request.activeId = aid;
            request.token = SessionManager.getInstance(getApplicationContext()).getToken();
            request.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
            request.send();

            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    /**
     * Builds a new Dialog on every call and replaces the field. Each option in it routes back to
     * onClick.
     */
    final void showOperationDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_video_album_detail, null);

        view.findViewById(R.id.edit_album).setOnClickListener(this);
        view.findViewById(R.id.manage_photos).setOnClickListener(this);
        view.findViewById(R.id.delete_album).setOnClickListener(this);
        view.findViewById(R.id.put_photo).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        this.dialog = new Dialog(this, R.style.dialog);
        this.dialog.setContentView(view);
        this.dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Leaves 60 pixels of screen width around the dialog. On a 1080-pixel-wide display, for
        // example, it is 1020 pixels wide and sits bottom-centred.
        params.width = width - 60;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        this.dialog.show();
    }

    @Override
    public void onItemDeleted(int position, String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, msg);
            for (long id : selectedItems) {
                for (int i = 0; i < photos.size(); i++) {
                    if (id == photos.get(i).id) {
                        photos.remove(i);
                    }
                }
            }
            manageMode = false;
            adapter.selectionMode = manageMode;
            adapter.notifyDataSetChanged();
            this.deleteButton.setVisibility(View.GONE);
            addTitleAction(R.string.management);
        }
    }

    @Override
    public void onAlbumDeleted(long albumId, String msg) {
        if (!isFinishing()) {
            SVProgressHUD.dismiss(this);
            finish();
        }
    }

    @Override
    public void onAlbumDeleteFailed(String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

    @Override
    public void onFirstPage(List<ActivityVideoModel> photos) {
        this.photos.clear();
        for (ActivityVideoModel model : photos) {
            this.photos.add(model);
        }
        lastPageLoaded = photos.isEmpty();
        adapter.notifyDataSetChanged();
        if (gridView.isRefreshing()) {
            gridView.onRefreshComplete();
        }
    }

    @Override
    public void onError(String msg) {
        if (gridView.isRefreshing()) {
            gridView.onRefreshComplete();
        }
    }

    @Override
    public void onNextPage(List<ActivityVideoModel> photos) {
        for (ActivityVideoModel photoModel : photos) {
            this.photos.add(photoModel);
        }
        lastPageLoaded = photos.isEmpty();
        adapter.notifyDataSetChanged();
        if (gridView.isRefreshing()) {
            gridView.onRefreshComplete();
        }
    }

    @Override
    public void onItemDeleteFailed(String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                dismissDialog();
                break;
            case R.id.put_photo:
                openPutVideo();
                break;
            case R.id.delete_album:
                deleteAlbum();
                break;
            case R.id.manage_photos:
                enterManageMode();
                break;
            case R.id.edit_album:
                openEditAlbum();
                break;
            case R.id.delete_album_item:
                deleteSelectedVideos();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_photo_album);

        // Both extras must be read before initTitleBar, because addTitleAction checks isManager.
        // aid falls back to 0 when the extra is missing.
        aid = this.getIntent().getLongExtra("aid", 0);
        isManager = this.getIntent().getBooleanExtra("isManager", false);
        initTitleBar();
        initGridView();
        initAlbumLoader();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ActivityVideoModel videoModel = photos.get(position);
        if (manageMode) {
            videoModel.isChecked = !videoModel.isChecked;
            adapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("url", videoModel.video);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        pullRequest.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        pullRequest.loadNextPage();
    }
}
