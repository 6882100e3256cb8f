/*
 * Lists a club's activities requested with status 1 in a pull-to-refresh list that works in both
 * directions. onCreate reads the club id, wires the list, adapter and empty view, and schedules
 * the first load after a 300 ms delay. Pulling down then calls refresh and pulling up calls
 * loadNextPage on the same ClubActivityApi. The API answers through onFirstPage, onNextPage or
 * onError, which edit the one activities list shared with the adapter and end the refresh
 * indicator.
 */
package com.briredex.lanhou.activity.club.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.adapter.ActivityListAdapter;
import com.briredex.lanhou.library.listener.OnIndexChangedListener;
import com.briredex.lanhou.sdk.activity.ClubActivityApi;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class EndClubActivityActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2,
		OnIndexChangedListener, ClubActivityApi.ClubActivityListener {

	PullToRefreshListView listView;
	private EmptyLayout emptyLayout;
	private ActivityListAdapter activityAdapter;
	private ClubActivityApi activityRequest;

	private long clubId;
	/**
	 * The same list instance is given to the adapter, so the callbacks change its contents in
	 * place instead of replacing it.
	 */
	private List<ActivityModel> activities = new ArrayList<>();

	private void setupTitleBar() {
		TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.activity_history_record);
		titleBar.setLeftClickListener(new EndClubCloseListener(this));
	}

	private void initListView() {
		listView = (PullToRefreshListView) findViewById(R.id.activity_end_club_activity_listView);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		activityAdapter = new ActivityListAdapter(this, activities, this);
		listView.setAdapter(activityAdapter);
		listView.setOnItemClickListener(this);
		// The empty view wraps the inner ListView, not the pull-to-refresh wrapper.
		emptyLayout = new EmptyLayout(this, listView.getRefreshableView());
		emptyLayout.setEmptyMessage(getString(R.string.no_activities));
	}

	private void loadActivities() {
		// The request is built once and reused by both pull handlers, so the paging state lives
		// inside it.
		activityRequest = new ClubActivityApi();
		activityRequest.listener = this;
		activityRequest.clubId = clubId;
		activityRequest.status = 1;
		// 延迟开始首次加载
		new Handler().postDelayed(new EndClubRefreshTask(this), 300);
	}

	// 打开该活动用户的主页
	@Override
	public void onIndexChanged(int index) {
		// The adapter reports the row index directly, and that user's page is opened for the
		// activity at that index.
		ActivityModel activity = activities.get(index);
		Intent userIntent = new Intent(this, UserActivity.class);
		userIntent.putExtra("uid", activity.uid);
		startActivity(userIntent);
	}

	@Override
	public void onError(String errMsg) {
		// The empty view is shown only when nothing is loaded yet, so an error on a later page
		// keeps the rows already listed. The refresh indicator is always stopped.
		if (!isFinishing()) {
			int count = activities.size();
			if (count <= 0) {
				emptyLayout.showEmpty();
			}
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onFirstPage(List<ActivityModel> activities) {
		if (!isFinishing()) {
			// The first page replaces all earlier rows, so a pull-down refresh does not duplicate
			// entries.
			this.activities.clear();
			this.activities.addAll(activities);
			activityAdapter.notifyDataSetChanged();
			if (this.activities.isEmpty()) {
				emptyLayout.showEmpty();
			}
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onNextPage(List<ActivityModel> activities) {
		if (!isFinishing()) {
			// Later pages are appended; an empty page leaves the list unchanged and does not show
			// the empty view.
			this.activities.addAll(activities);
			activityAdapter.notifyDataSetChanged();
			if (listView.isRefreshing()) {
				listView.onRefreshComplete();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end_club_activity);
		clubId = getIntent().getLongExtra("cid", 0);
		setupTitleBar();
		initListView();
		loadActivities();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The pull-to-refresh list counts its header row as position 0, so position 1 maps to
		// activities[0].
		ActivityModel activity = activities.get(position - 1);
		Intent detailIntent = new Intent(this, ActivityDetailActivity.class);
		detailIntent.putExtra("aid", activity.id);
		startActivity(detailIntent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activityRequest.refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activityRequest.loadNextPage();
	}

}
