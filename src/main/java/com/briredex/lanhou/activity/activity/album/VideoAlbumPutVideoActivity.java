/*
 * Collects videos for an existing album and uploads them. A source dialog starts a picker;
 * onActivityResult reads the chosen file's MediaStore row into a VideoInfo and appends it to
 * selectedVideos, which the grid adapter shows with a cap of 10. Files over 10 MiB are queued on
 * the application's JobManager for compression, and onResult writes the output path back into the
 * last entry. uploadVideos sends every entry's coverUrl. After a successful upload, the screen
 * closes once the success HUD is dismissed.
 */
package com.briredex.lanhou.activity.activity.album;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.MyApplication;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.common.VideoActivity;
import com.briredex.lanhou.adapter.CreateVideoAlbumAdapter;
import com.briredex.lanhou.library.job.CompressJob;
import com.briredex.lanhou.library.video.VideoInfo;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.UploadActivesAlbumVideoRequest;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;
import com.path.android.jobqueue.JobManager;

import java.util.ArrayList;

/**
 * 活动相册上传视频
 */
public class VideoAlbumPutVideoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SVProgressHUD.SVProgressHUDListener, CreateVideoAlbumAdapter.DeleteListener,
        CompressJob.CompressCallback, UploadActivesAlbumVideoRequest.UploadActivesAlbumVideoListener {

    private GridView gridView;

    private CreateVideoAlbumAdapter videoAdapter;
    /**
     * List shared with the grid adapter. Changes here are followed by notifyDataSetChanged so the
     * grid stays in step.
     */
    private ArrayList<VideoInfo> selectedVideos = new ArrayList<>();
    private JobManager jobManager;

    private long albumId;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.upload_video);
        titleBar.setLeftClickListener(new PutVideoCloseListener(this));
        titleBar.addAction(new PutVideoDoneAction(this, getString(R.string.done)));
    }

    final void uploadVideos() {
        IMMHelper.setIMM(this, getWindow().getDecorView(), false);
        // An empty selection only shows an error and sends nothing.
        if (selectedVideos.isEmpty()) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.please_select_upload_videos));
        } else {
            UploadActivesAlbumVideoRequest request = new UploadActivesAlbumVideoRequest();
            request.aid = albumId;
            request.listener = this;
            request.token = SessionManager.getInstance(getApplicationContext()).getToken();
            request.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
            for (VideoInfo info : selectedVideos) {
                // Uploads coverUrl, not url. After a compression finishes, coverUrl holds the
                // compressed output path, while url still points at the original file.
                request.videoPaths.add(info.coverUrl);
            }
            request.upload();

            SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
        }
    }

    private void initGridView() {
        TextView uploadPromptTextView = (TextView) findViewById(R.id.activity_create_video_upload_max_prompt_textView);
        // The prompt's two numbers and the adapter's cap below are all 10. Change them together.
        uploadPromptTextView.setText(String.format(getString(R.string.most_upload_videos_format), 10, 10));
        gridView = (GridView) findViewById(R.id.activity_create_video_gridView);
        videoAdapter = new CreateVideoAlbumAdapter(this, selectedVideos, 10, this);
        gridView.setAdapter(videoAdapter);
        gridView.setOnItemClickListener(this);
    }

    private void showSourceDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.photo_source)
                .setItems(R.array.video_source, new PutVideoSourceListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onDeleteClick(int position) {
        // position is taken to index selectedVideos directly, as given by the adapter.
        selectedVideos.remove(position);
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUploaded(int aid, int id, String message) {
        if (!isFinishing()) {
            SVProgressHUD.showSuccessWithStatus(this, message);
            SVProgressHUD.setListener(this, this);
        }
    }

    @Override
    public void onUploadFailed(String msg) {
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, msg);
        }
    }

    @Override
    public void onResult(String coverUrl, String error) {
        if (!isFinishing()) {
            SVProgressHUD.dismiss(VideoAlbumPutVideoActivity.this);
            if (error != null) {
                SVProgressHUD.showErrorWithStatus(VideoAlbumPutVideoActivity.this, error);
            } else if (selectedVideos.size() != 0) {
                selectedVideos.get(selectedVideos.size() - 1).coverUrl = coverUrl;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 0 and 1 are handled the same way. Both must return a content Uri in data,
        // or a failure toast is shown.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == 0 || requestCode == 1)) {
            if (data == null || data.getData() == null) {
                Toast.makeText(this, R.string.select_video_failure, Toast.LENGTH_SHORT).show();
            } else {
                //处理选择视频
                Uri uri = data.getData();
                Cursor cursor = this.getContentResolver().query(uri, null, null, null, null);
                cursor.moveToFirst();

                VideoInfo vi = new VideoInfo();
                vi.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                // coverUrl and url both start as the file's DATA path. coverUrl is the one later
                // replaced by a compressed path and used for preview and upload.
                vi.coverUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                vi.url = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                vi.duration = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                selectedVideos.add(vi);
                videoAdapter.notifyDataSetChanged();

                // The size is read before the cursor is closed, because the cursor is not used
                // again after close().
                String sizeString = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                cursor.close();
                long size = Long.valueOf(sizeString);
                // 10 << 20 is 10,485,760 bytes. A 15,000,000-byte file is queued for compression,
                // and an 8,000,000-byte file is kept as picked.
                if (size > 10 << 20) {//10M
                    String path = vi.coverUrl;
                    // Runs in the background and reports back through onResult, which dismisses
                    // the HUD shown next.
                    jobManager.addJobInBackground(new CompressJob(this, path, 10240L, this));
                    SVProgressHUD.showWithStatus(this,
                            getString(R.string.video_compression_please_later),
                            SVProgressHUD.SVProgressHUDMaskType.Clear);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_video_album_put_video);

        albumId = this.getIntent().getLongExtra("aid", 0);
        // Taken from the application object, so it is the same manager instance that onDestroy
        // clears.
        jobManager = MyApplication.getInstance().getJobManager();
        initTitleBar();
        initGridView();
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
        // Positions inside the list preview that video from its local path. Any position at or
        // past the list's end opens the source dialog.
        if (position < selectedVideos.size()) {
            VideoInfo info = selectedVideos.get(position);
            Intent intent = new Intent(this, VideoActivity.class);
            intent.putExtra("url", "file://" + info.coverUrl);
            startActivity(intent);
        } else {
            showSourceDialog();
        }
    }

    @Override
    public void onSVProgressHUDDismissed() {
        if (!isFinishing()) {
            finish();
        }
    }
}
