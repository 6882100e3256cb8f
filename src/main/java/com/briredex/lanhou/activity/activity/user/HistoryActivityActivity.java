/*
 * Shows a paged, pull-to-refresh list of one user's activities, for the "uid" extra, queried with
 * status 1 where UserActivityActivity uses 0. onCreate wires the title bar, list and empty view,
 * then configures a UserActivityApi and posts a delayed runnable that puts the list into its
 * refreshing state. Pulling down calls api.refresh and pulling up calls api.loadNextPage. Results
 * come back through onFirstPage, onNextPage and onError, which update the shared activities list
 * and end the refresh indicator. Tapping a row opens its detail screen, and the adapter's index
 * callback opens the user screen for that activity's uid.
 */
package com.briredex.lanhou.activity.activity.user;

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
import com.briredex.lanhou.adapter.ActivityAdapter;
import com.briredex.lanhou.library.listener.OnIndexChangedListener;
import com.briredex.lanhou.sdk.activity.UserActivityApi;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivityActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, OnIndexChangedListener
        , UserActivityApi.UserActivityListener {

    PullToRefreshListView listView;
    private ActivityAdapter adapter;
    private List<ActivityModel> activities = new ArrayList<>();
    private long userId;
    private UserActivityApi api;
    private EmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_activity);
        // A missing extra yields 0, which is passed on unchanged as api.userId.
        userId = getIntent().getLongExtra("uid", 0);
        initTitleBar();
        initListView();
        initApi();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.activity);
        titleBar.setLeftClickListener(new HistoryBackClickListener(this));
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_history_activity_listView);
        // BOTH lets the list refresh from the top and load more from the bottom, reaching the two
        // pull callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new ActivityAdapter(this, activities, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The empty view wraps the inner ListView rather than the pull-to-refresh wrapper, and in
        // this class only onError and onFirstPage show it.
        emptyLayout = new EmptyLayout(this, listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_activities));
    }

    private void initApi() {
        // The query fields are set before startRefresh, so the first request uses them; teamId,
        // section and type stay 0 here.
        api = new UserActivityApi();
        api.listener = this;
        api.userId = userId;
        api.teamId = 0;
        api.section = 0;
        api.status = 1;
        api.type = 0;
        startRefresh();
    }

    private void startRefresh() {
        // The Handler is created on the main thread in onCreate, so the runnable runs there after
        // 300 ms; nothing else here calls api.refresh at start-up, so the first load depends on
        // the list's refresh listener firing from setRefreshing.
        new Handler().postDelayed(new HistoryRefreshRunnable(this), 300);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position 0 is the list's refresh header
        ActivityModel activity = activities.get(position - 1);
        // Example: tapping the first data row gives position 1, so activities.get(0) supplies the
        // id sent as the "aid" extra.
        Intent intent = new Intent(this, ActivityDetailActivity.class);
        intent.putExtra("aid", activity.id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The list stays in its refreshing state until one of the API callbacks below calls
        // onRefreshComplete.
        api.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Rows from this request are appended by onNextPage rather than replacing the current
        // ones.
        api.loadNextPage();
    }

    // Adapter
    @Override
    public void onIndexChanged(int index) {
        // The index is used as-is, without the header offset that onItemClick subtracts, so it
        // must already be a position in activities.
        ActivityModel activity = activities.get(index);
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("uid", activity.uid);
        startActivity(intent);
    }
    // API
    @Override
    public void onError(String error) {
        // Once the activity is finishing, late API callbacks are dropped instead of touching its
        // views.
        if (!isFinishing()) {
            // Rows already shown stay visible after a failed request; the empty view appears only
            // when there is nothing to show.
            if (activities.isEmpty()) {
                emptyLayout.showEmpty();
            }
            // The isRefreshing check leaves the indicator alone when a callback arrives without an
            // active refresh.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFirstPage(List<ActivityModel> list) {
        if (!isFinishing()) {
            // Clearing before adding makes a pull-down replace the rows instead of appending
            // another copy of the first page.
            activities.clear();
            activities.addAll(list);
            adapter.notifyDataSetChanged();
            if (activities.isEmpty()) {
                emptyLayout.showEmpty();
            }
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onNextPage(List<ActivityModel> list) {
        if (!isFinishing()) {
            // Pages are appended in arrival order; an empty page adds nothing and, unlike
            // onFirstPage, does not show the empty view.
            activities.addAll(list);
            adapter.notifyDataSetChanged();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

}
