/*
 * Lists the pending requests to join one club, named by the "cid" extra, and lets a manager pass
 * or refuse each. RequestJoinClubDetailApi supplies pages: pull-down refreshes and pull-up loads
 * the next page, with results coming back through this activity's listener callbacks. Pass and
 * refuse open confirmation dialogs whose listeners set joinDecider.userId, call it and show a
 * masked HUD; onStatusSet then drops that user's row. The first load is started by a task posted
 * 300 ms after onCreate.
 */
package com.briredex.lanhou.activity.club.management;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.adapter.RequestJoinAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.RequestJoinClubDetailApi;
import com.briredex.lanhou.sdk.api.club.SetRequestJoinClubStatusApi;
import com.briredex.lanhou.sdk.model.common.RequestJoinModel;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class RequestJoinClubDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, RequestJoinAdapter.OnRequestJoinListener, RequestJoinClubDetailApi.RequestJoinClubDetailListener, SetRequestJoinClubStatusApi.SetRequestJoinClubStatusListener {

    private EmptyLayout emptyLayout;

    /**
     * Package-visible so RequestJoinRefreshTask can put it into the refreshing state.
     */
    PullToRefreshListView requestListView;

    private RequestJoinAdapter adapter;
    private RequestJoinClubDetailApi listLoader;
    /**
     * Shared with AcceptRequestListener and RejectRequestListener, which overwrite userId before
     * each approve() or reject(); clubId and token are set once in initRequestLoader.
     */
    SetRequestJoinClubStatusApi joinDecider;
    /**
     * Read from the "cid" intent extra, or 0 when the extra is missing.
     */
    private long clubId;
    /**
     * Given to the adapter and read by position in the dialog listeners; the code changes it only
     * in place (clear, addAll, remove) and notifies the adapter after each change.
     */
    List<RequestJoinModel> requests = new ArrayList<>();

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.join_the_club_application);
        titleBar.setLeftClickListener(new RequestJoinCloseListener(this));
    }

    /**
     * 根据用户id删除申请信息
     *
     * @param uid 用户id
     */
    private void removeRequest(long uid) {
        // Only the first request with this uid is removed, and the break also matters because
        // continuing a for-each after remove() can throw ConcurrentModificationException. Example:
        // uids [5, 7, 9] with uid 7 leave [5, 9]; an unknown uid leaves the list unchanged.
        for (RequestJoinModel requestJoinModel : requests) {
            if (requestJoinModel.uid == uid) {
                requests.remove(requestJoinModel);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化控件，设置空提示
     */
    private void initListView() {
        requestListView = (PullToRefreshListView) findViewById(R.id.activity_request_join_club_detail_listView);
        // BOTH enables pull-down, wired to refresh, and pull-up, wired to loading the next page.
        requestListView.setMode(PullToRefreshBase.Mode.BOTH);
        requestListView.setOnRefreshListener(this);
        adapter = new RequestJoinAdapter(this, requests, this);
        requestListView.setAdapter(adapter);
        emptyLayout = new EmptyLayout(this, requestListView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_request_join));
    }

    /**
     * 初始获取第一页申请加入数据
     */
    private void initRequestLoader() {
        listLoader = new RequestJoinClubDetailApi();
        listLoader.listener = this;
        listLoader.clubId = clubId;
        // Only the list loader gets the session user id; joinDecider's userId is the applicant's
        // and is set for each decision.
        listLoader.userId = SessionManager.getInstance(getApplicationContext()).getUserId();
        listLoader.token = SessionManager.getInstance(getApplicationContext()).getToken();

        joinDecider = new SetRequestJoinClubStatusApi();
        joinDecider.listener = this;
        joinDecider.clubId = clubId;
        joinDecider.token = SessionManager.getInstance(getApplicationContext()).getToken();

        // The Handler is bound to the main thread that runs onCreate; after 300 ms
        // RequestJoinRefreshTask sets the list refreshing to fetch the first page.
        new Handler().postDelayed(new RequestJoinRefreshTask(this), 300L);
    }

    /**
     * 当拒绝按钮点击后(调出确认对话框)
     *
     * @param position 第position个申请
     */
    @Override
    public void onRefuse(int position) {
        // The position is captured now. The cancel button has no listener, so it only closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.whether_to_refuse_to_the_user_join_club)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new RejectRequestListener(this, position))
                .show();
    }

    /**
     * 当处理申请加入请求返回后
     *
     * @param userId 申请加入用户id
     * @param status 处理类型
     * @param msg    提示信息
     */
    @Override
    public void onStatusSet(long userId, int status, String msg) {
        if (isFinishing()) {
            return;
        }
        // Removing by the returned userId rather than by position still finds the right row if the
        // list changed while the request was pending.
        removeRequest(userId);
        // Dismisses the masked HUD shown by the dialog listener before the success message
        // appears.
        SVProgressHUD.dismiss(this);
        SVProgressHUD.showSuccessWithStatus(this, msg);
    }

    /**
     * 当获取申请列表返回错误
     */
    public void onLoadError(String msg) {
        if (isFinishing()) {
            return;
        }
        // Any loading error empties the whole list, including pages loaded earlier.
        requests.clear();
        adapter.notifyDataSetChanged();
        emptyLayout.showEmpty();
        if (requestListView.isRefreshing()) {
            requestListView.onRefreshComplete();
        }
    }

    /**
     * 当获取第一页数据加载完成后
     *
     * @param requestJoinModels 请求列表
     */
    @Override
    public void onFirstPageLoaded(List<RequestJoinModel> requestJoinModels) {
        if (isFinishing())
            return;
        requests.clear();
        requests.addAll(requestJoinModels);
        adapter.notifyDataSetChanged();
        if (requests.isEmpty()) {
            emptyLayout.showEmpty();
        }
        if (requestListView.isRefreshing()) {
            requestListView.onRefreshComplete();
        }
    }

    /**
     * 当通过按钮点击后(调出确认对话框)
     *
     * @param position 第position个申请
     */
    @Override
    public void onPass(int position) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.whether_to_pass_to_the_user_join_club)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new AcceptRequestListener(this, position))
                .show();
    }

    /**
     * 显示错误信息
     */
    @Override
    public void onError(String msg) {
        if (isFinishing()) {
            return;
        }
        // Loading and setting a status both report failures here; only a status request shows
        // the mask HUD.
        if (!SVProgressHUD.isShowing(this)) {
            // Example: a failed pull-up load arrives with no HUD showing, so the list is cleared
            // here, while a failed approve arrives with the mask HUD up and only shows the error.
            onLoadError(msg);
            return;
        }
        SVProgressHUD.showErrorWithStatus(this, msg);
    }

    /**
     * 当获取下一页数据加载完成后
     */
    @Override
    public void onNextPageLoaded(List<RequestJoinModel> requestJoinModels) {
        if (isFinishing())
            return;
        requests.addAll(requestJoinModels);
        adapter.notifyDataSetChanged();
        if (requestListView.isRefreshing()) {
            requestListView.onRefreshComplete();
        }
    }

    /**
     * 当点击头像后
     */
    @Override
    public void onAvatarClick(int position) {
        // The position indexes requests directly, and the applicant's uid goes to UserActivity
        // under "uid".
        RequestJoinModel model = requests.get(position);
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("uid", model.uid);
        startActivity(intent);
    }

    /**
     * 创建
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_join_club_detail);
        this.clubId = getIntent().getLongExtra("cid", 0);
        // Order matters: initRequestLoader posts a task that uses requestListView, and the
        // callbacks use adapter and emptyLayout, all of which initListView creates.
        initTitleBar();
        initListView();
        initRequestLoader();
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 当页面下拉后
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        listLoader.refresh();
    }

    /**
     * 当页面上拉后
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        listLoader.loadNextPage();
    }

}
