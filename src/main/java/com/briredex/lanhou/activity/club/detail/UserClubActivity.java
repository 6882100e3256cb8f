/*
 * Shows one user's clubs in a pull-to-refresh list fed by UserClubsLoader, which reports back
 * through UserClubsCallback. onCreate reads the user id, builds the title bar and list, configures
 * the loader and posts UserClubRefreshTask. The list's refresh state then reports a pull-down
 * refresh, which calls refresh(). onRefresh replaces the clubs list and onLoadMore appends to it,
 * and each callback ends the refresh indicator. The screen stays registered on the default
 * EventBus from onCreate until onDestroy, so a deleted_club event removes the matching row.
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
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.UserClubAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.UserClubsLoader;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UserClubActivity extends BaseActivity
        implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2,
        UserClubsLoader.UserClubsCallback {

    /**
     * Package-visible so UserClubRefreshTask can start the refresh on it.
     */
    PullToRefreshListView listView;

    private EmptyLayout emptyLayout;
    private UserClubAdapter adapter;

    private UserClubsLoader presenter;
    private long userId;

    /**
     * One list object shared with the adapter and changed only in place; row positions are one
     * higher than indexes here because of the pull-to-refresh header.
     */
    private List<ClubModel> clubs = new ArrayList<ClubModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_club);

        // 获取传递参数
        userId = getIntent().getLongExtra("uid", 0L);

        this.initTitleBar();
        this.initListView();
        this.loadData();

        // Registered at the end of onCreate and unregistered in onDestroy, so deleted_club events
        // reach only a live screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去下拉刷新的头部
        ClubModel model = clubs.get(position - 1);

        Intent intent = new Intent(this, ClubDetailActivity.class);
        // The club id is passed under the "cid" key.
        intent.putExtra("cid", model.id);
        this.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        presenter.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        presenter.loadNextPage();
    }

    @Override
    public void onError(String text) {
        // Loader callbacks can arrive after the screen has started finishing; they then return
        // without touching any views.
        if (this.isFinishing()) {
            return;
        }

        if (clubs.isEmpty()) {
            emptyLayout.showEmpty();
        }

        // The indicator is cleared on failure too, or the list would stay refreshing.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onRefresh(List<ClubModel> clubs) {
        if (this.isFinishing()) {
            return;
        }

        // The parameter shadows the field; the shared list is cleared and refilled instead of
        // reassigned, so it stays the object given to the adapter.
        this.clubs.clear();
        this.clubs.addAll(clubs);

        adapter.notifyDataSetChanged();
        if (this.clubs.isEmpty()) {
            emptyLayout.showEmpty();
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore(List<ClubModel> clubs) {
        if (this.isFinishing()) {
            return;
        }

        // Pages are appended; an empty page shows nothing new but still ends the indicator.
        this.clubs.addAll(clubs);

        adapter.notifyDataSetChanged();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.club);

        long uid = SessionManager.getInstance(getApplicationContext()).getUserId();
        // The create button is added only when the listed user id equals the session's user id, so
        // the list is the signed-in user's own; a missing "uid" extra gives 0.
        if (userId == uid) {
            titleBar.addAction(new UserClubCreateAction(this, R.mipmap.title_bar_add));
        }

        titleBar.setLeftClickListener(new UserClubCloseListener(this));
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_user_club_listView);
        // Mode BOTH enables pull-down refresh and pull-up paging, both reported here through
        // OnRefreshListener2.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new UserClubAdapter(this, clubs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        emptyLayout = new EmptyLayout(this, listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_clubs));
    }

    private void loadData() {
        presenter = new UserClubsLoader();
        presenter.callback = this;
        presenter.userId = userId;

        Handler handler = new Handler();
        // The first load starts 300 ms later through the list's refresh state, after the loader
        // fields above are set.
        handler.postDelayed(new UserClubRefreshTask(this), 300L);
    }

    @Subscriber(tag = "deleted_club")
    private void onDeletedClub(long deletedId) {
        // An id of 0 is ignored.
        if (deletedId != 0) {
            for (ClubModel model : clubs) {
                if (deletedId == model.id) {
                    // Only the first club with that id is removed, and the loop stops right away,
                    // because going on with a for-each loop over a list just changed can throw
                    // ConcurrentModificationException.
                    clubs.remove(model);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
}
