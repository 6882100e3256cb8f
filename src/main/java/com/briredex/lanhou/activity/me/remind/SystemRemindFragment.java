/*
 * Shows system notices for the session user in a pull-to-refresh list, loaded through
 * GetSystemNoticeRequest and deletable from a long-press menu. Views are wired in
 * onActivityCreated, and the first page is fetched by putting the list into its refreshing state
 * 300 ms later. Pull-down replaces the notices list and pull-up appends to it. Tapping a row does
 * nothing here. A showing mask HUD marks a pending delete and decides whether onError reports a
 * delete failure or ends a load.
 */
package com.briredex.lanhou.activity.me.remind;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.adapter.SystemNoticeAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.notice.DeleteSystemNoticeRequest;
import com.briredex.lanhou.sdk.api.notice.GetSystemNoticeRequest;
import com.briredex.lanhou.sdk.model.notice.SystemNoticeModel;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class SystemRemindFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2, DeleteSystemNoticeRequest.DeleteSystemNoticeCallback, GetSystemNoticeRequest.SystemNoticeCallback {

    /**
     * Package-private so SystemRemindRefreshTask can call setRefreshing on it.
     */
    PullToRefreshListView listView;

    /**
     * Only mutated in place, so the list handed to the adapter stays the one that changes.
     */
    private List<SystemNoticeModel> notices = new ArrayList<>();
    private SystemNoticeAdapter adapter;
    /**
     * Created in startInitialLoad; both pull handlers call it.
     */
    private GetSystemNoticeRequest loader;
    private EmptyLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_system_remind, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(getView());
        startInitialLoad();
    }

    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_system_remind_listView);

        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // No item click listener is set, so long-press is the only row action.
        listView.getRefreshableView().setOnCreateContextMenuListener(this);

        adapter = new SystemNoticeAdapter(getActivity(), notices);
        listView.setAdapter(adapter);

        emptyLayout = new EmptyLayout(getActivity(), listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_system_notice));
    }

    private void startInitialLoad() {
        loader = new GetSystemNoticeRequest();
        loader.callback = this;
        loader.userId = SessionManager.getInstance(getActivity().getApplicationContext()).getUserId();
        // The first fetch comes from SystemRemindRefreshTask setting the list refreshing, which
        // runs the pull-down path into loader.refresh.
        new Handler().postDelayed(new SystemRemindRefreshTask(this), 300);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loader.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loader.loadMore();
    }

    /**
     * 长按菜单处理函数
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Group 0 matches the item added in onCreateContextMenu; MyRemindFragment uses group 1, so
        // a Delete chosen in the other tab is ignored here.
        if (item.getGroupId() == 0) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            switch (item.getItemId()) {
                case 0:
                    // Position counts the pull-to-refresh header row, so position 1 is notices
                    // index 0.
                    deleteNotice(menuInfo.position - 1);
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.operation);
        menu.add(0, 0, 0, R.string.delete);
    }

    private void deleteNotice(int position) {
        final SystemNoticeModel model = notices.get(position);
        DeleteSystemNoticeRequest request = new DeleteSystemNoticeRequest();
        request.callback = this;
        request.userId = SessionManager.getInstance(getActivity().getApplicationContext()).getUserId();
        request.id = model.id;
        request.token = SessionManager.getInstance(getActivity().getApplicationContext()).getToken();
        request.execute();
        // Shown after execute; its showing state is how onError recognizes a delete failure.
        SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onRefresh(List<SystemNoticeModel> models) {
        // Skips updates once detached or while the activity finishes, so no stale view or null
        // activity is used.
        if (isAdded() && !getActivity().isFinishing()) {
            notices.clear();
            notices.addAll(models);
            adapter.notifyDataSetChanged();
            if (notices.isEmpty()) {
                emptyLayout.showEmpty();
            }

            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onLoadMore(List<SystemNoticeModel> models) {
        if (isAdded() && !getActivity().isFinishing()) {
            // Appends the next page; an empty page leaves the list and the empty view as they
            // were.
            notices.addAll(models);
            adapter.notifyDataSetChanged();

            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onError(String errorDes) {
        // Loading and deleting both report failures here; only a delete shows the mask HUD.
        if (isAdded() && SVProgressHUD.isShowing(getActivity())) {
            onDeleteError(errorDes);
            return;
        }
        if (isAdded() && !getActivity().isFinishing()) {
            // A failed load keeps notices already shown and shows the empty view only when nothing
            // was loaded.
            if (notices.isEmpty()) {
                emptyLayout.showEmpty();
            }
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onSuccess(long noticeId, String message) {
        if (isAdded()) {
            SVProgressHUD.dismiss(getActivity());
            for (SystemNoticeModel model : notices) {
                if (model.id == noticeId) {
                    // Breaking right after remove stops the for-each before its iterator throws
                    // ConcurrentModificationException; with no matching id, only the HUD is
                    // dismissed.
                    notices.remove(model);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public void onDeleteError(String errorDes) {
        if (isAdded()) {
            // Switches the pending HUD to show errorDes; the notice stays in the list.
            SVProgressHUD.showErrorWithStatus(getActivity(), errorDes);
        }
    }
}
