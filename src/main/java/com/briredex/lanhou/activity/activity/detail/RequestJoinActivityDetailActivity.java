/*
 * Shows the pending join requests for the activity in the "aid" extra, in a pull-to-refresh list
 * that pages in both directions. loadRequests builds one RequestJoinDetailLoader and one
 * SetRequestJoinStatusRequest with the session's credentials and schedules the first refresh;
 * loader results arrive in onFirstPage, onNextPage or onError. Pass and refuse taps from
 * RequestJoinAdapter open confirm dialogs whose listeners receive this activity and the row
 * position; onStatusSet then removes the handled user from the requests list. onError tells a
 * loader failure from a status failure by whether a HUD is showing.
 */
package com.briredex.lanhou.activity.activity.detail;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.adapter.RequestJoinAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.RequestJoinDetailLoader;
import com.briredex.lanhou.sdk.activity.SetRequestJoinStatusRequest;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 加入活动申请
 */
public class RequestJoinActivityDetailActivity extends BaseActivity
        implements PullToRefreshBase.OnRefreshListener2<ListView>, RequestJoinAdapter.OnRequestJoinListener,
        RequestJoinDetailLoader.RequestJoinDetailCallback, SetRequestJoinStatusRequest.JoinStatusListener {
    /**
     * Package-private, like requestHandler and requests, so classes in this package can reach it.
     */
    PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    private RequestJoinAdapter adapter;

    private long activityId;
    private RequestJoinDetailLoader requestLoader;
    SetRequestJoinStatusRequest requestHandler;
    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    List<RequestJoinModel> requests = new ArrayList<>();

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.add_activity_application);
        titleBar.setLeftClickListener(new RequestJoinFinishClickListener(this));
    }

    /**
     * Removes the first entry with the given uid; the break stops iteration right after the list
     * changes. The adapter is notified even when nothing matched.
     */
    private void removeRequest(long uid) {
        for (RequestJoinModel request : requests) {
            if (request.uid == uid) {
                requests.remove(request);
                break;
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_request_join_activity_detail_listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new RequestJoinAdapter(this, requests, this);
        listView.setAdapter(adapter);

        // The empty view wraps the inner ListView; showEmpty is called when the first page is
        // empty or a load fails with no rows.
        emptyLayout = new EmptyLayout(this, listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_request_join));
    }

    private void loadRequests() {
        requestLoader = new RequestJoinDetailLoader();
        requestLoader.listener = this;
        requestLoader.aid = activityId;
        requestLoader.uid = SessionManager.getInstance(getApplicationContext()).getUserId();
        requestLoader.token = SessionManager.getInstance(getApplicationContext()).getToken();

        // The status request is created next to the loader, with the same activity id and token.
        requestHandler = new SetRequestJoinStatusRequest();
        requestHandler.listener = this;
        requestHandler.aid = activityId;
        requestHandler.token = SessionManager.getInstance(getApplicationContext()).getToken();

        Handler handler = new Handler();
        // The first load runs 300 ms later through RequestJoinRefreshRunnable; the pull handlers
        // use requestLoader, which is assigned above before anything is posted.
        handler.postDelayed(new RequestJoinRefreshRunnable(this), 300);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pulling down reloads the first page, which onFirstPage uses to replace the list; pulling
        // up fetches the next page, which onNextPage appends.
        requestLoader.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        requestLoader.loadNextPage();
    }

    @Override
    public void onRefuse(int position) {
        new AlertDialog.Builder(RequestJoinActivityDetailActivity.this)
                .setMessage(R.string.whether_to_refuse_to_the_user_join_activity)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new RequestJoinRejectDialogListener(this, position))
                .show();
    }

    /**
     * uid selects the row to drop; the row is removed before the HUD is dismissed.
     */
    @Override
    public void onStatusSet(long uid, int status, String message) {
        if (!isFinishing()) {
            removeRequest(uid);

            SVProgressHUD.dismiss(this);
        }
    }

    public void onLoadFailed(String message) {
        if (!isFinishing()) {
            // The empty layout is shown only when nothing is loaded; rows already shown stay after
            // a failure.
            if (requests.isEmpty()) {
                emptyLayout.showEmpty();
            }

            // Ends the refresh animation so the user can pull again.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFirstPage(List<RequestJoinModel> requests) {
        if (!isFinishing()) {
            this.requests.clear();
            this.requests.addAll(requests);
            adapter.notifyDataSetChanged();
            // Tests the incoming page, which matches this.requests after the clear and addAll.
            if (requests.isEmpty()) {
                emptyLayout.showEmpty();
            }

            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onPass(int position) {
        new AlertDialog.Builder(RequestJoinActivityDetailActivity.this)
                .setMessage(R.string.whether_to_pass_to_the_user_join_activity)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new RequestJoinAcceptDialogListener(this, position))
                .show();
    }

    @Override
    public void onError(String message) {
        // Both the loader and the status request report failures here; only a status request
        // shows the HUD.
        if (!SVProgressHUD.isShowing(this)) {
            onLoadFailed(message);
            return;
        }
        if (!isFinishing()) {
            SVProgressHUD.showErrorWithStatus(this, message);
        }
    }

    @Override
    public void onNextPage(List<RequestJoinModel> requests) {
        if (!isFinishing()) {
            // Appends without clearing; an empty page changes nothing but still ends the refresh.
            this.requests.addAll(requests);
            adapter.notifyDataSetChanged();

            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onAvatarClick(int position) {
        // position indexes requests directly.
        RequestJoinModel request = requests.get(position);
        Intent intent = new Intent(RequestJoinActivityDetailActivity.this, UserActivity.class);
        intent.putExtra("uid", request.uid);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_join_activity_detail);

        activityId = getIntent().getLongExtra("aid", 0);

        initTitleBar();
        initList();
        loadRequests();
    }
}
