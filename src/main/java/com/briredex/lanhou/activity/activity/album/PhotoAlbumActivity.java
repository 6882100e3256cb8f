/*
 * Shows a community's album photos in a pull-to-refresh grid, flattening each loaded page of
 * albums into one photo list. loadAlbums configures a GetClubPhotoAlbumRequest and fetches after a
 * short delay. Pulling down calls refresh and pulling up calls loadMore, and the request reports
 * back through onLoaded, onMoreLoaded or onError. Tapping a photo previews the whole list, and
 * managers get a create action and can open an album's detail screen.
 */
package com.briredex.lanhou.activity.activity.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.AlbumPhotoAdapter;
import com.briredex.lanhou.adapter.AlbumPhotoAdapter.AlbumManageListener;
import com.briredex.lanhou.library.photoview.PhotoData;
import com.briredex.lanhou.library.photoview.PhotoPreviewActivity;
import com.briredex.lanhou.library.widget.PullToRefreshStickyGridHeadersGridView;
import com.briredex.lanhou.sdk.api.club.GetClubPhotoAlbumRequest;
import com.briredex.lanhou.sdk.api.club.GetClubPhotoAlbumRequest.GetClubPhotoAlbumCallback;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoAlbumModel;
import com.briredex.lanhou.sdk.model.activity.ActivityPhotoModel;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2,
		AlbumManageListener, GetClubPhotoAlbumCallback {
	PullToRefreshStickyGridHeadersGridView gridView;
	private AlbumPhotoAdapter albumAdapter;
	/**
	 * Also held by the adapter; onLoaded rebuilds it and onMoreLoaded grows it.
	 */
	private List<ActivityPhotoModel> photos = new ArrayList<ActivityPhotoModel>();

	long communityId;
	private boolean isManager;
	private GetClubPhotoAlbumRequest albumLoader;
	/**
	 * Number of albums requested per page.
	 */
	private final int pageSize = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		communityId = getIntent().getLongExtra("cid", 0);
		isManager = getIntent().getBooleanExtra("isManager", false);
		initTitleBar();
		initGridView();
		loadAlbums();
	}

	private void initTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.activity_photo_album);
		titleBar.setLeftClickListener(new PhotoAlbumCloseListener(this));

		// Only managers see the create action, and the same flag is forwarded to the detail
		// screen.
		if (isManager) {
			titleBar.addAction(new PhotoAlbumCreateAction(this,
					getString(R.string.create_activity_photo_album)));
		}
	}

	private void initGridView() {
		gridView = (PullToRefreshStickyGridHeadersGridView) findViewById(R.id.activity_photo_album_gridView);
		// BOTH enables pull-down refresh and pull-up paging.
		gridView.setMode(PullToRefreshBase.Mode.BOTH);
		gridView.setOnRefreshListener(this);
		gridView.setOnItemClickListener(this);
		albumAdapter = new AlbumPhotoAdapter(this, photos, this);
		gridView.setAdapter(albumAdapter);
	}

	private void loadAlbums() {
		albumLoader = new GetClubPhotoAlbumRequest();
		albumLoader.listener = this;
		albumLoader.communityId = communityId;
		albumLoader.pageSize = pageSize;
		// albumLoader is assigned synchronously here, and the first fetch runs 300 ms later.
		new Handler().postDelayed(new PhotoAlbumRefreshTask(this), 300);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// Rebuilt on each tap from every loaded photo, so the preview can page across albums;
		// index picks the starting photo.
		ArrayList<PhotoData> photoDatas = new ArrayList<PhotoData>();
		for (ActivityPhotoModel photo : photos) {
			PhotoData photoData = new PhotoData();
			photoData.setPath(photo.image);
			photoDatas.add(photoData);
		}

		Intent intent = new Intent(this, PhotoPreviewActivity.class);
		intent.putExtra("photos", photoDatas);
		intent.putExtra("position", index);
		startActivity(intent);
	}

	@Override
	public void onManageClick(long albumId) {
		Intent intent = new Intent(this, PhotoAlbumDetailActivity.class);
		intent.putExtra("aid", albumId);
		intent.putExtra("isManager", isManager);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase pullToRefreshBase) {
		// Both pull handlers rely on loadAlbums having already created albumLoader.
		albumLoader.refresh();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase pullToRefreshBase) {
		albumLoader.loadMore();
	}

	@Override
	public void onLoaded(List<ActivityPhotoAlbumModel> albums) {
		// A full reload replaces the list, and stamping each photo with its album's dateline, name
		// and id keeps that data after the albums are flattened.
		photos.clear();
		for (ActivityPhotoAlbumModel album : albums) {
			for (ActivityPhotoModel photo : album.photos) {
				photo.dateline = album.dateline;
				photo.album_name = album.name;
				photo.album_id = album.id;
				photos.add(photo);
			}
		}
		albumAdapter.notifyDataSetChanged();
		// Ends the pull indicator only when one is showing.
		if (gridView.isRefreshing()) {
			gridView.onRefreshComplete();
		}
	}

	@Override
	public void onMoreLoaded(List<ActivityPhotoAlbumModel> albums) {
		// Appends without clearing, with the same album stamping as onLoaded.
		for (ActivityPhotoAlbumModel album : albums) {
			for (ActivityPhotoModel photo : album.photos) {
				photo.dateline = album.dateline;
				photo.album_name = album.name;
				photo.album_id = album.id;
				photos.add(photo);
			}
		}
		albumAdapter.notifyDataSetChanged();
		if (gridView.isRefreshing()) {
			gridView.onRefreshComplete();
		}
	}

	@Override
	public void onError(String error) {
		// An error leaves the list as it was and only stops the pull indicator.
		if (gridView.isRefreshing()) {
			gridView.onRefreshComplete();
		}
	}
}
