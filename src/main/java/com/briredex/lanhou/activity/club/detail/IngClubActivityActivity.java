/*
 * Lists a club's activities in a pull-to-refresh list that pages in both directions, with
 * ClubActivityApi supplying the data through the ClubActivityListener callbacks. onCreate reads
 * the club id, builds the title bar and list, then configures the loader and posts
 * IngClubRefreshTask. That task's setRefreshing call makes the list library report a pull-down
 * refresh, which calls refresh(). onFirstPage replaces the shared activities list and onNextPage
 * appends to it; both, like onError, end the refresh indicator. Tapping a row opens its detail,
 * the long-press menu opens result entry, and the adapter's index callback opens the poster's
 * profile.
 */
package com.briredex.lanhou.activity.club.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.activity.detail.SetActivityResultActivity;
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

public class IngClubActivityActivity extends BaseActivity
        implements
        AdapterView.OnCreateContextMenuListener,
        AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2,
        OnIndexChangedListener,
        ClubActivityApi.ClubActivityListener {

    /**
     * Package-visible so IngClubRefreshTask can start the refresh on it.
     */
    PullToRefreshListView listView;
    private EmptyLayout emptyLayout;

    private ActivityListAdapter adapter;

    private ClubActivityApi presenter;
    private long clubId;

    /**
     * One list object shared with the adapter and changed only in place; row positions from the
     * ListView are one higher than indexes here because of the pull-to-refresh header.
     */
    private List<ActivityModel> activities = new ArrayList<ActivityModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ing_club_activity);

        // 获取传递数据
        clubId = getIntent().getLongExtra("cid", 0L);

        this.initTitleBar();
        this.initListView();

        // Runs after initListView because the posted task touches listView, and the refresh it
        // triggers calls the presenter created here. A missing "cid" extra leaves clubId at 0, and
        // that 0 is still passed on to the loader and to the result screen.
        this.loadData();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.operation);
        // The single entry uses Menu.NONE (0) as its item id, which is the case
        // onContextItemSelected matches.
        menu.add(Menu.NONE, Menu.NONE, 0, R.string.set_game_results);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the long-pressed row's position in the inner ListView, header row
        // included.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int id = item.getItemId();
        switch (id) {
            case Menu.NONE: {
                // 设置比赛结果
                int position = menuInfo.position;
                // Worked example: long-pressing the first activity gives position 1, so index 0 is
                // opened.
                this.openSetResult(position - 1);
                break;
            }
            default:
                break;
        }
        // The superclass result is returned even when the item was handled here.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 减去下拉刷新的头部
        ActivityModel model = activities.get(position - 1);

        Intent intent = new Intent(this, ActivityDetailActivity.class);
        intent.putExtra("aid", model.id);
        this.startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pulling down asks the loader for the first page again; the answer arrives in onFirstPage
        // or onError.
        presenter.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up asks for the following page; results arrive in onNextPage or onError.
        presenter.loadNextPage();
    }

    @Override
    public void onIndexChanged(int index) {
        // The adapter reports a data index, so unlike row clicks no header offset is subtracted;
        // the uid of that activity opens a profile.
        ActivityModel model = activities.get(index);

        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("uid", model.uid);
        this.startActivity(intent);
    }

    @Override
    public void onError(String text) {
        // Loader callbacks can arrive after the screen has started finishing; they then return
        // without touching any views.
        if (this.isFinishing()) {
            return;
        }

        // The empty message is shown only when nothing is loaded; items already listed stay on
        // screen after a failed page.
        if (activities.isEmpty()) {
            emptyLayout.showEmpty();
        }

        // The indicator is cleared on failure too, or the list would stay in its refreshing state.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onFirstPage(List<ActivityModel> activities) {
        if (this.isFinishing()) {
            return;
        }

        // The parameter shadows the field, so this.activities is the shared list; it is cleared
        // and refilled instead of reassigned, so it stays the object handed to the adapter.
        this.activities.clear();
        this.activities.addAll(activities);
        adapter.notifyDataSetChanged();
        if (this.activities.isEmpty()) {
            emptyLayout.showEmpty();
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onNextPage(List<ActivityModel> activities) {
        if (this.isFinishing()) {
            return;
        }

        // Pages are appended; an empty page changes nothing on screen but still ends the
        // indicator.
        this.activities.addAll(activities);
        adapter.notifyDataSetChanged();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.club_activities);

        titleBar.setLeftClickListener(new IngClubCloseListener(this));
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_ing_club_activity_listView);
        // Mode BOTH enables pull-down refresh and pull-up paging, both reported to this activity
        // through OnRefreshListener2.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new ActivityListAdapter(this, activities, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The long-press menu is registered on the inner ListView, so its positions include the
        // header row.
        listView.getRefreshableView().setOnCreateContextMenuListener(this);

        // The empty layout wraps the inner ListView and holds the no-activities message until
        // showEmpty is called.
        emptyLayout = new EmptyLayout(this, listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_activities));
    }

    private void openSetResult(int position) {
        // position is already a data index here, after the header offset was removed by the
        // caller.
        ActivityModel model = activities.get(position);

        Intent intent = new Intent(this, SetActivityResultActivity.class);
        intent.putExtra("cid", clubId);
        intent.putExtra("aid", model.id);
        this.startActivity(intent);
    }

    private void loadData() {
        presenter = new ClubActivityApi();
        presenter.listener = this;
        presenter.clubId = clubId;
        // All loader fields are set before the delayed task fires, because the refresh it triggers
        // calls presenter.refresh().
        presenter.status = 0;

        Handler handler = new Handler();
        // The first load starts 300 ms later through the list's refresh state rather than a direct
        // refresh() call, so the indicator shows first and then a pull-down refresh is reported.
        handler.postDelayed(new IngClubRefreshTask(this), 300L);
    }
}
