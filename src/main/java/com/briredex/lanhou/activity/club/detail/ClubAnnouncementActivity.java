/*
 * Lists a club's announcements in a pull-to-refresh list, refreshed by pulling down and paged by
 * pulling up, and lets managers delete entries. onCreate reads the club id and manager flag, then
 * initList binds the adapter to the announcements list. The adapter gets this activity as its
 * manage listener only for managers. loadAnnouncements creates the GetAnnouncementsRequest that
 * the pull callbacks reuse. onLoaded replaces the list contents, onMoreLoaded appends to them and
 * onError clears them; each notifies the adapter and ends any running pull refresh. A successful
 * delete removes the entry locally by id instead of reloading.
 */
package com.briredex.lanhou.activity.club.detail;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.AnnouncementAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.DeleteAnnouncementRequest;
import com.briredex.lanhou.sdk.api.club.GetAnnouncementsRequest;
import com.briredex.lanhou.sdk.model.club.AnnouncementModel;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 俱乐部公告
 */

public class ClubAnnouncementActivity extends BaseActivity implements
        PullToRefreshBase.OnRefreshListener2<ListView>,
        AnnouncementAdapter.AnnouncementManageListener,
        DeleteAnnouncementRequest.DeleteAnnouncementCallback,
        GetAnnouncementsRequest.GetAnnouncementsCallback {

    /**
     * Null until loadAnnouncements runs in onCreate. Both pull callbacks call it, so they rely on
     * onCreate having finished.
     */
    private GetAnnouncementsRequest request;

    private long clubId;
    private boolean isManager;

    PullToRefreshListView listView;

    private AnnouncementAdapter adapter;
    private EmptyLayout emptyLayout;
    /**
     * The adapter holds this same list instance. That is why the callbacks change it in place with
     * clear and addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<AnnouncementModel> announcements = new ArrayList<>();

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.club_announcement);
        titleBar.setLeftClickListener(new ClubAnnouncementCloseListener(this));
    }

    private void removeAnnouncement(long id) {
        // Removes the first entry whose id matches, then breaks. The break is required because
        // removing during a for-each and then continuing would throw
        // ConcurrentModificationException. If no id matches, the list is unchanged but the adapter
        // is still notified.
        for (AnnouncementModel model : announcements) {
            if (model.id == id) {
                announcements.remove(model);
                break;
            }
        }
        adapter.notifyDataSetChanged();
    }

    void deleteAnnouncement(AnnouncementModel model) {
        // A null model is ignored and no request or HUD is shown.
        if (model == null) {
            return;
        }

        DeleteAnnouncementRequest request = new DeleteAnnouncementRequest();
        request.callback = this;
        request.userId = SessionManager.getInstance(this.getApplicationContext()).getUserId();
        request.clubId = clubId;
        request.announcementId = model.id;
        request.token = SessionManager.getInstance(this.getApplicationContext()).getToken();
        request.execute();

        // The HUD is dismissed in onSuccess after the entry is removed, or replaced by the error
        // in onFailure.
        SVProgressHUD.showWithMaskType(this, SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_club_detail_announcement_listView);
        // BOTH enables both directions: pulling down calls onPullDownToRefresh and pulling up
        // calls onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new AnnouncementAdapter(
                this,
                // 数据源
                announcements,
                // 管理
                isManager ? this : null
        );
        listView.setAdapter(adapter);

        // The empty view wraps the inner ListView. The callbacks call showEmpty when there are no
        // announcements.
        emptyLayout = new EmptyLayout(this, listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_announcement));
    }

    private void loadAnnouncements() {
        request = new GetAnnouncementsRequest();
        request.callback = this;
        request.clubId = clubId;
        // The request is created at once, but ClubAnnouncementRefreshTask runs 300 ms later on a
        // Handler bound to the thread running onCreate.
        new Handler().postDelayed(new ClubAnnouncementRefreshTask(this), 300);
    }

    // -----------
    // 自身回调事件
    // -----------

    @Override
    public void onManageClick(int pos) {
        // pos is used directly as an index into announcements, the same list the adapter draws
        // from.
        final AnnouncementModel model = announcements.get(pos);

        new AlertDialog.Builder(ClubAnnouncementActivity.this)
                .setTitle(R.string.operation)
                .setItems(R.array.announcement_management, new ClubAnnouncementDeleteListener(this, model))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // ---------------
    // 删除公告回调处理
    // ---------------

    @Override
    public void onSuccess(long id, String message) {
        if (isFinishing()) {
            return;
        }
        removeAnnouncement(id);
        SVProgressHUD.dismiss(this);
    }

    @Override
    public void onFailure(String error) {
        if (isFinishing()) {
            return;
        }
        SVProgressHUD.showErrorWithStatus(this, error);
    }

    // -----------
    // 获取公告回调
    // -----------

    @Override
    public void onLoaded(List<AnnouncementModel> announcements) {
        if (isFinishing()) {
            return;
        }
        this.announcements.clear();
        this.announcements.addAll(announcements);
        adapter.notifyDataSetChanged();
        // The empty view is only ever shown here. A later non-empty load does not hide it in this
        // code.
        if (this.announcements.isEmpty()) {
            emptyLayout.showEmpty();
        }
        // The first load does not come from a pull gesture, so the refresh is ended only when one
        // is actually in progress.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onError(String error) {
        if (isFinishing()) {
            return;
        }
        this.announcements.clear();
        adapter.notifyDataSetChanged();
        emptyLayout.showEmpty();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onMoreLoaded(List<AnnouncementModel> announcements) {
        if (isFinishing()) {
            return;
        }
        // Pages are appended with no check for duplicates and no empty-view update.
        this.announcements.addAll(announcements);
        adapter.notifyDataSetChanged();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_announcement);

        this.clubId = this.getIntent().getLongExtra("cid", 0);
        this.isManager = this.getIntent().getBooleanExtra("isManager", false);

        initTitleBar();
        initList();
        loadAnnouncements();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        request.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        request.loadMore();
    }
}
