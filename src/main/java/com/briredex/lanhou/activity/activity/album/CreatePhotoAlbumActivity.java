/*
 * Screen for creating a photo album: the user names it, picks photos from a gallery or camera, and
 * uploads them. Picked images go through background ThumbnailJobs on the application JobManager,
 * and each finished job adds a PhotoModel to selectedPhotos, the same list the grid adapter shows.
 * The title bar's done action calls submitAlbum, which checks the input and starts a
 * CreateActivePhotoAlbum upload. The success or failure callback shows a HUD, and dismissing the
 * success HUD finishes the screen.
 */
package com.briredex.lanhou.activity.activity.album;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.MyApplication;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.PhotoSelectAdapter;
import com.briredex.lanhou.adapter.PhotoSelectAdapter.PhotoRemoveListener;
import com.briredex.lanhou.library.job.ThumbnailJob;
import com.briredex.lanhou.library.job.ThumbnailJob.ThumbnailCallback;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.CreateActivePhotoAlbum;
import com.briredex.lanhou.sdk.activity.CreateActivePhotoAlbum.CreateAlbumCallback;
import com.briredex.library.helper.IMMHelper;
import com.briredex.library.widget.TitleBar;
import com.path.android.jobqueue.JobManager;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoPreviewActivity;
import com.photoselector.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CreatePhotoAlbumActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, SVProgressHUD.SVProgressHUDListener,
		PhotoRemoveListener, ThumbnailCallback, CreateAlbumCallback {

	private EditText nameEditText;
	private GridView photoGridView;
	/**
	 * Holds the same list object as selectedPhotos, so changes to the list show only after
	 * notifyDataSetChanged.
	 */
	PhotoSelectAdapter photoAdapter;
	/**
	 * Shared by the adapter, the upload and the thumbnail callbacks; each entry's original path
	 * becomes an upload file.
	 */
	ArrayList<PhotoModel> selectedPhotos = new ArrayList<PhotoModel>();
	private long communityId;
	private long albumId;

	/**
	 * Read only for camera results; while it is null, a camera result adds nothing.
	 */
	Uri cameraUri;

	private JobManager jobManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_photo_album);
		// Both ids default to 0 when the launching intent omits them, and are passed unchanged to
		// the upload request.
		communityId = getIntent().getLongExtra("cid", 0);
		albumId = getIntent().getLongExtra("aid", 0);
		jobManager = MyApplication.getInstance().getJobManager();
		initTitleBar();
		initViews();
	}

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.create_activity_photo_album);
		titleBar.setLeftClickListener(new CreatePhotoAlbumCloseListener(this));
		titleBar.addAction(new CreatePhotoAlbumDoneAction(this,
				getString(R.string.done)));
	}

	private void initViews() {
		nameEditText = (EditText) findViewById(R.id.activity_create_photo_name_editText);
		nameEditText.setHint(String.format(
				getString(R.string.most_chars_format), 20));
		// The 20-character filter matches the number shown in the hint, so both must change
		// together.
		nameEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		
		TextView tipTextView = (TextView) findViewById(R.id.activity_create_photo_upload_max_prompt_textView);
		tipTextView.setText(String.format(
				getString(R.string.most_upload_photos_format),
				20));

		photoGridView = (GridView) findViewById(R.id.activity_create_photo_gridView);
		// The adapter gets the live list and a cap of 20, and reports deletions back through
		// onDelete.
		photoAdapter = new PhotoSelectAdapter(this, selectedPhotos,
				20, this);
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// Any index at or past the end of the list opens the source chooser; other indexes preview
		// the picked photos starting at that position.
		if (index < selectedPhotos.size()) {
			Intent intent = new Intent(CreatePhotoAlbumActivity.this,
					PhotoPreviewActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("photos", selectedPhotos);
			bundle.putInt("position", index);
			intent.putExtras(bundle);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		} else {
			showPhotoSourceDialog();
		}
	}

	private void showPhotoSourceDialog() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.photo_source)
				.setItems(R.array.photo_source,
						new CreatePhotoAlbumSourceListener(this))
				.setNegativeButton(R.string.cancel, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored without any feedback.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// gallery
			case 0: {
				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.containsKey("photos")) {
					@SuppressWarnings("unchecked")
					List<PhotoModel> photos = (ArrayList<PhotoModel>) bundle
							.getSerializable("photos");
					if (photos != null && !photos.isEmpty()) {
						for (PhotoModel photo : photos) {
							// One job per picked photo, each given 1280 and reporting back through
							// onThumbnailReady.
							jobManager
									.addJobInBackground(new ThumbnailJob(
											this, photo.getOriginalPath(),
											1280, this));
						}
					}
					// The blocking HUD is shown even when the returned list is empty; camera
					// results show no HUD.
					SVProgressHUD.showWithMaskType(this,
							SVProgressHUD.SVProgressHUDMaskType.Clear);
				}
				break;
			}
			// camera
			case 1: {
				if (cameraUri != null) {
					String path = CommonUtils.query(
							getApplicationContext(), cameraUri);
					jobManager.addJobInBackground(new ThumbnailJob(this, path,
							1280, this));
				}
				break;
			}
			}
		}
	}

	final void submitAlbum() {
		// Hides the soft keyboard first, then checks the name before the photo list, so an empty
		// name is reported even when no photos are picked.
		IMMHelper.setIMM(this, getWindow().getDecorView(), false);

		if (nameEditText.getText().length() == 0) {
			SVProgressHUD.showErrorWithStatus(this,
					getString(R.string.album_name_can_not_be_empty));
		} else if (!selectedPhotos.isEmpty()) {
			CreateActivePhotoAlbum api = new CreateActivePhotoAlbum();
			api.listener = this;
			api.albumName = nameEditText.getText().toString();
			api.albumId = albumId;
			api.communityId = communityId;
			api.userId = SessionManager.getInstance(getApplicationContext())
					.getUserId();
			api.token = SessionManager.getInstance(getApplicationContext())
					.getToken();

			// Files are added in grid order.
			for (PhotoModel photo : selectedPhotos) {
				api.filePaths.add(photo.getOriginalPath());
			}
			api.upload();
			SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
		} else {
			SVProgressHUD.showErrorWithStatus(this,
					getString(R.string.please_select_upload_photos));
		}
	}

	@Override
	public void onSVProgressHUDDismissed() {
		// This activity becomes the HUD listener only in onSuccess, so the screen closes once the
		// success message is dismissed.
		if (!isFinishing()) {
			finish();
		}
	}

	@Override
	public void onDelete(int position) {
		// Position must be a valid index into selectedPhotos, or remove throws.
		selectedPhotos.remove(position);
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSuccess(String result) {
		if (!isFinishing()) {
			SVProgressHUD.showSuccessWithStatus(this, result);
			SVProgressHUD.setListener(this, this);
		}
	}

	@Override
	public void onFailure(String error) {
		if (!isFinishing()) {
			SVProgressHUD.showErrorWithStatus(this, error);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// jobManager is the application-wide instance, so clear() acts on that shared queue and
		// drops any thumbnail jobs still pending.
		if (jobManager != null) {
			jobManager.clear();
		}
	}

	@Override
	public void onThumbnailReady(String result) {
		if (!isFinishing()) {
			// The list and the grid change on the UI thread, as the callback arrives off it.
			if(result != null){
				PhotoModel model = new PhotoModel(result);
				runOnUiThread(new AddPhotoTask(selectedPhotos, model));
			}
			// The grid is refreshed once, when the queue is empty, so a batch appears at once.
			if (jobManager.count() == 0) {
				runOnUiThread(new CreatePhotoAlbumRefreshTask(this));
			}
		}
	}
}
