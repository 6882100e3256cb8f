/*
 * Collects photos from the gallery or camera and uploads them to an album. Picked images are
 * queued as ThumbnailJobs on the app's shared JobManager. Each finished job calls
 * onThumbnailReady, which adds a PhotoModel to selectedPhotos on the main thread and, once the
 * queue is empty, posts a refresh. The grid shows selectedPhotos followed by a cell that opens the
 * source dialog; tapping a photo opens a preview, and the adapter's remove callback drops it.
 * uploadPhotos sends every selected path in one request, and a success closes the screen once its
 * HUD is dismissed.
 */
package com.briredex.lanhou.activity.activity.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.MyApplication;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.PhotoSelectAdapter;
import com.briredex.lanhou.library.job.ThumbnailJob;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.UploadActivesAlbumPhotoRequest;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;
import com.path.android.jobqueue.JobManager;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.util.CommonUtils;

import java.util.ArrayList;

/**
 * 上传新照片
 */
public class PhotoAlbumPutPhotoActivity extends BaseActivity implements AdapterView.OnItemClickListener, SVProgressHUD.SVProgressHUDListener, PhotoSelectAdapter.PhotoRemoveListener, ThumbnailJob.ThumbnailCallback, UploadActivesAlbumPhotoRequest.UploadActivesAlbumPhotoListener {
    private long albumId;
    /**
     * The application-wide queue; onDestroy clears it, dropping any jobs still pending there.
     */
    private JobManager jobManager;
    private GridView gridView;
    PhotoSelectAdapter photoAdapter;
    /**
     * Shared by reference with the adapter and AddPhotoTask, and passed whole to the preview.
     */
    ArrayList<PhotoModel> selectedPhotos = new ArrayList<>();
    /**
     * Read for request code 1; if it is null there, that result is ignored.
     */
    Uri cameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album_put_photo);
        jobManager = MyApplication.getInstance().getJobManager();
        albumId = getIntent().getLongExtra("aid", 0L);
        initTitleBar();
        initGrid();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.upload_photo);
        titleBar.setLeftClickListener(new PutPhotoFinishListener(this));
        titleBar.addAction(new PutPhotoTextAction(this, getString(R.string.done)));
    }

    final void uploadPhotos() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);
        // With nothing selected an error is shown and no request is built.
        if (selectedPhotos.isEmpty()) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.please_select_upload_photos));
            return;
        }
        UploadActivesAlbumPhotoRequest request = new UploadActivesAlbumPhotoRequest();
        request.aid = albumId;
        request.token = SessionManager.getInstance(getApplicationContext()).getToken();
        request.listener = this;
        request.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
        for (PhotoModel photo : selectedPhotos) {
            // Paths are added in the order the photos appear in the grid.
            request.photoPaths.add(photo.getOriginalPath());
        }
        request.upload();
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    private void initGrid() {
        TextView textView = (TextView) findViewById(R.id.activity_create_photo_upload_max_prompt_textView);
        textView.setText(String.format(getString(R.string.most_upload_photos_format), 20));
        gridView = (GridView) findViewById(R.id.activity_create_photo_gridView);
        // The adapter gets the same limit of 20 that the prompt text shows.
        photoAdapter = new PhotoSelectAdapter(this, selectedPhotos, 20, this);
        gridView.setAdapter(photoAdapter);
        gridView.setOnItemClickListener(this);
    }

    private void showPhotoSourceDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.photo_source).setItems(R.array.photo_source, new PutPhotoPickListener(this)).setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void onDelete(int position) {
        // position indexes selectedPhotos directly.
        selectedPhotos.remove(position);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploaded(int id, int order, String filename) {
        if (isFinishing()) return;
        SVProgressHUD.showSuccessWithStatus(this, filename);
        // As in the rename screen, only the success HUD gets the dismiss listener, so only a
        // success closes the screen.
        SVProgressHUD.setListener(this, this);
    }

    @Override
    public void onUploadFailed(String error) {
        if (isFinishing()) return;
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    @Override
    public void onThumbnailReady(String path) {
        if (!isFinishing()) {
            // runOnUiThread hands the list change and the refresh to the main thread, which the
            // grid reads the list on.
            if (path != null) {
                PhotoModel model = new PhotoModel(path);
                runOnUiThread(new AddPhotoTask(selectedPhotos, model));
            }
            // The grid is refreshed once, when the queue holds no more jobs, rather than once per
            // thumbnail.
            if (jobManager.count() == 0) {
                // 全部缩略图处理完成
                runOnUiThread(new PutPhotoRefreshTask(this));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored before either request code is looked at.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case 0:
                // Code 0 handles the picker's "photos" list: one ThumbnailJob per picked photo,
                // with a HUD shown for the whole batch.
                Bundle extras = data.getExtras();
                if (extras != null && extras.containsKey("photos")) {
                    ArrayList<PhotoModel> paths = (ArrayList<PhotoModel>) extras.getSerializable("photos");
                    for (PhotoModel model : paths) {
                        jobManager.addJobInBackground(new ThumbnailJob(this, model.getOriginalPath(), 1280, this));
                    }
                    SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
                }
                break;
            case 1:
                if (cameraUri == null) return;
                // Code 1 turns the camera uri into a file path, queues one job with the same 1280
                // argument, and shows no HUD.
                String path = CommonUtils.query(getApplicationContext(), cameraUri);
                // 异步处理缩略图
                jobManager.addJobInBackground(new ThumbnailJob(this, path, 1280, this));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (jobManager != null) {
            jobManager.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions below the photo count are photos; any other position is the add cell.
        if (position < selectedPhotos.size()) {
            Intent intent = new Intent(this, PhotoPreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("photos", selectedPhotos);
            bundle.putInt("position", position);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        } else {
            showPhotoSourceDialog();
        }
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (isFinishing()) return;
        finish();
    }
}
