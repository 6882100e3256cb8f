/*
 * Screen for creating a video album: the user names it, adds videos picked from local storage or
 * the camera, and uploads them with CreateVideoAlbumRequest. The details of each picked video are
 * read from the content provider into a VideoInfo and appended to selectedVideos, the list the
 * grid adapter shows. Videos over the size limit are queued as a CompressJob on the application
 * JobManager, and onResult later writes the returned path into the last list entry. submitAlbum
 * checks the name and the list, then sends the coverUrl of every entry. The upload callbacks show
 * a HUD, and dismissing the success HUD finishes the screen.
 */
package com.briredex.lanhou.activity.activity.album;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.MyApplication;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.common.VideoActivity;
import com.briredex.lanhou.adapter.CreateVideoAlbumAdapter;
import com.briredex.lanhou.adapter.CreateVideoAlbumAdapter.DeleteListener;
import com.briredex.lanhou.library.job.CompressJob;
import com.briredex.lanhou.library.job.CompressJob.CompressCallback;
import com.briredex.lanhou.library.video.VideoInfo;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.CreateVideoAlbumRequest;
import com.briredex.lanhou.sdk.activity.CreateVideoAlbumRequest.CreateVideoAlbumListener;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;
import com.path.android.jobqueue.JobManager;

import java.util.ArrayList;

public class CreateVideoAlbumActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SVProgressHUD.SVProgressHUDListener,
		DeleteListener, CompressCallback , CreateVideoAlbumListener {
	private EditText nameEditText;
	private GridView videoGridView;
	private CreateVideoAlbumAdapter videoAdapter;
	/**
	 * Shared with the adapter; the coverUrl of each entry serves as both the preview file and the
	 * upload file.
	 */
	private ArrayList<VideoInfo> selectedVideos = new ArrayList<VideoInfo>();
	private long communityId;
	private long albumId;

	private JobManager jobManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_video_album);
		// Both ids default to 0 when absent and are sent unchanged with the upload.
		communityId = getIntent().getLongExtra("cid", 0);
		albumId = getIntent().getLongExtra("aid", 0);
		jobManager = MyApplication.getInstance().getJobManager();
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.create_activity_video_album);
		titleBar.setLeftClickListener(new CreateVideoAlbumCloseListener(this));
		titleBar.addAction(new CreateVideoAlbumDoneAction(this, getString(R.string.done)));
	}

	private void initViews() {
		nameEditText = (EditText) findViewById(R.id.activity_create_video_name_editText);
		nameEditText.setHint(String.format(
				getString(R.string.most_chars_format), 20));
		nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });

		TextView tipTextView = (TextView) findViewById(R.id.activity_create_video_upload_max_prompt_textView);
		// The format receives 10 twice, and the adapter below is given the same cap of 10.
		tipTextView.setText(
						String.format(
								getString(R.string.most_upload_videos_format),
								10,
								10));

		videoGridView = (GridView) findViewById(R.id.activity_create_video_gridView);
		videoAdapter = new CreateVideoAlbumAdapter(this,
				selectedVideos, 10, this);
		videoGridView.setAdapter(videoAdapter);
		videoGridView.setOnItemClickListener(this);
	}




	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		if (index < selectedVideos.size()) {
			VideoInfo videoModel = selectedVideos.get(index);

			Intent intent = new Intent(CreateVideoAlbumActivity.this,
					VideoActivity.class);
			intent.putExtra("url", "file://" + videoModel.coverUrl);
			startActivity(intent);
		} else {
			showVideoSourceDialog();
		}
	}

	private void showVideoSourceDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.photo_source)
				.setItems(R.array.video_source,
						new CreateVideoAlbumSourceListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Non-OK results return early, so cancelling shows no failure toast.
		if (resultCode != RESULT_OK) {
			return;
		}
		// 0: local video, 1: camera
		if ((requestCode == 0
				|| requestCode == 1) && data != null && data.getData() != null) {
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null) {
				try {
				// Only the first row is read, since one row is expected for each picked URI.
				cursor.moveToFirst();

				VideoInfo videoModel = new VideoInfo();
				videoModel.title = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media._ID));
				videoModel.coverUrl = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA));
				videoModel.url = cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.DATA));
				videoModel.duration = cursor
						.getString(cursor
								.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
				// The video joins the list before the size check, so a large video is already
				// visible while it compresses.
				selectedVideos.add(videoModel);
				videoAdapter.notifyDataSetChanged();

				// SIZE is read as a string and parsed, so a missing or non-numeric value throws
				// NumberFormatException out of this method.
				long size = Long.valueOf(cursor.getString(cursor
						.getColumnIndex(MediaStore.Video.Media.SIZE)));
				// videos larger than 10 MB are compressed before upload
				if (size > 10485760L) {
					String videoPath = videoModel.coverUrl;
					// The job receives the original path and 10240L, and reports back through
					// onResult.
					jobManager.addJobInBackground(new CompressJob(
							CreateVideoAlbumActivity.this, videoPath,
							10240L,
							CreateVideoAlbumActivity.this));
					SVProgressHUD.showWithStatus(this,
							getString(R.string.video_compression_please_later),
							SVProgressHUD.SVProgressHUDMaskType.Clear);
				}
				// Returning here skips the failure toast, while the finally block still closes the
				// cursor.
				return;
				} finally {
					cursor.close();
				}
			}
		}
		// Reached for a null intent, URI or cursor under request code 0 or 1, and for any other
		// request code.
		Toast.makeText(CreateVideoAlbumActivity.this, R.string.select_video_failure,Toast.LENGTH_SHORT).show();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application-wide queue, including any compression that is still pending.
		if (jobManager != null) {
			jobManager.clear();
		}
	}

	final void submitAlbum() {
		IMMHelper.setIMM(this, getWindow().getDecorView(), false);

		if (nameEditText.getText().length() == 0) {
			SVProgressHUD.showErrorWithStatus(this,
					getString(R.string.video_name_can_not_be_empty));
		} else if (!selectedVideos.isEmpty()) {
			CreateVideoAlbumRequest api = new CreateVideoAlbumRequest();
			api.listener = this;
			api.albumName = nameEditText.getText().toString();
			api.albumId = albumId;
			api.communityId = communityId;
			api.userId = SessionManager.getInstance(getApplicationContext())
					.getUserId();
			api.token = SessionManager.getInstance(getApplicationContext())
					.getToken();

			// Sends coverUrl, which onResult may already have replaced with the compressed output.
			for (VideoInfo video : selectedVideos) {
				api.filePaths.add(video.coverUrl);
			}
			api.send();
			SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
		} else {
			SVProgressHUD.showErrorWithStatus(this,
					getString(R.string.please_select_upload_videos));
		}
	}

	@Override
	public void onSVProgressHUDDismissed() {
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void onDeleteClick(int position) {
		// Position must be in range, or remove throws.
		selectedVideos.remove(position);
		videoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onUploadSuccess(String result) {
		if (!isFinishing()) {
			SVProgressHUD.showSuccessWithStatus(this, result);
			SVProgressHUD.setListener(this, this);
		}
	}

	@Override
	public void onResult(String result, String errorMessage) {
		if (!isFinishing()) {
			// Dismisses the compression HUD before any error is shown.
			SVProgressHUD.dismiss(this);
			
			if (errorMessage != null) {
				SVProgressHUD.showErrorWithStatus(this, errorMessage);
			} else if (selectedVideos.size() != 0) {
				 // The result goes to whichever entry is last when the callback arrives; with an
				 // empty list it is discarded.
				 selectedVideos.get(selectedVideos.size() - 1).coverUrl = result;
			}
		}
	}

	@Override
	public void onUploadFailure(String errorMessage) {
		if (!isFinishing()) {
			SVProgressHUD.showErrorWithStatus(this, errorMessage);
		}
	}
}
