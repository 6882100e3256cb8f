/*
 * Lists a club's videos in a pull-to-refresh grid, paging album data from ClubVideoAlbumApi with a
 * page size of 6. Each album's videos are flattened into one videos list that VideoAlbumAdapter
 * reads, and each video is stamped with its album's date, name and id. Tapping a video plays its
 * URL in VideoActivity. Managers also get a create action in the title bar and an adapter manage
 * callback that opens VideoAlbumDetailActivity.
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
import com.briredex.lanhou.activity.common.VideoActivity;
import com.briredex.lanhou.adapter.VideoAlbumAdapter;
import com.briredex.lanhou.library.widget.PullToRefreshStickyGridHeadersGridView;
import com.briredex.lanhou.sdk.api.club.ClubVideoAlbumApi;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoAlbumModel;
import com.briredex.lanhou.sdk.model.activity.ActivityVideoModel;
import com.briredex.library.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部视频相册
 */
public class VideoAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, VideoAlbumAdapter.AlbumManageListener, ClubVideoAlbumApi.VideoAlbumListener {
    /**
     * From the "cid" extra, 0 when absent, and sent as the request's clubId.
     */
    long categoryId;
    PullToRefreshStickyGridHeadersGridView gridView;
    private VideoAlbumAdapter videoAdapter;
    /**
     * Sent as the request's page size.
     */
    private final int pageSize = 6;
    private boolean isManager;
    /**
     * Flat list of every video from every loaded album, shared by reference with the adapter.
     */
    private List<ActivityVideoModel> videos = new ArrayList<>();
    private ClubVideoAlbumApi albumRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_album);
        categoryId = getIntent().getLongExtra("cid", 0L);
        isManager = getIntent().getBooleanExtra("isManager", false);
        initTitleBar();
        initGrid();
        loadVideoAlbums();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.activity_video_album);
        titleBar.setLeftClickListener(new VideoAlbumFinishListener(this));
        if (isManager)
            titleBar.addAction(new VideoAlbumCreateTextAction(this, getString(R.string.create_activity_video_album)));
    }

    private void initGrid() {
        gridView = (PullToRefreshStickyGridHeadersGridView) findViewById(R.id.activity_video_album_gridView);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        gridView.setOnRefreshListener(this);
        gridView.setOnItemClickListener(this);
        // Non-managers pass a null listener, so the adapter gets no manage callback.
        videoAdapter = new VideoAlbumAdapter(this, this.videos, isManager ? this : null);
        gridView.setAdapter(videoAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the flattened list.
        ActivityVideoModel video = this.videos.get(position);
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("url", video.video);
        startActivity(intent);
    }

    private void loadVideoAlbums() {
        albumRequest = new ClubVideoAlbumApi();
        albumRequest.listener = this;
        albumRequest.clubId = categoryId;
        albumRequest.pageSize = pageSize;
        // As on the photo screen, the first load is posted to run 300 ms later instead of starting
        // inside onCreate.
        new Handler().postDelayed(new VideoAlbumRefreshTask(this), 300L);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        albumRequest.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        albumRequest.loadNextPage();
    }

    @Override
    public void onManageClick(long albumId) {
        Intent intent = new Intent(this, VideoAlbumDetailActivity.class);
        intent.putExtra("aid", albumId);
        intent.putExtra("isManager", isManager);
        startActivity(intent);
    }

    @Override
    public void onError(String error) {
        // Errors only stop the spinner; the list stays as it was.
        if (gridView.isRefreshing()) gridView.onRefreshComplete();
    }

    @Override
    public void onFirstPage(List<ActivityVideoAlbumModel> albums) {
        // Example: two albums with 3 and 2 videos give 5 entries, the first three carrying the
        // first album's name, id and dateline.
        videos.clear();
        for (ActivityVideoAlbumModel album : albums) {
            for (ActivityVideoModel video : album.videos) {
                // Copying the album fields onto each video keeps its album's details on the entry
                // once albums are flattened.
                video.dateline = album.dateline;
                video.album_name = album.name;
                video.album_id = album.id;
                videos.add(video);
            }
        }
        videoAdapter.notifyDataSetChanged();
        if (gridView.isRefreshing()) gridView.onRefreshComplete();
    }

    @Override
    public void onNextPage(List<ActivityVideoAlbumModel> albums) {
        // Appends without clearing, so earlier pages stay in the list.
        for (ActivityVideoAlbumModel album : albums) {
            for (ActivityVideoModel video : album.videos) {
                video.dateline = album.dateline;
                video.album_name = album.name;
                video.album_id = album.id;
                videos.add(video);
            }
        }
        videoAdapter.notifyDataSetChanged();
        if (gridView.isRefreshing()) gridView.onRefreshComplete();
    }
}
