/*
 * Shows the session user's own reminders in a pull-to-refresh list, loaded a page at a time
 * through GetUserRemindRequest. A row can be deleted from a long-press menu, and tapping a row
 * opens a club or activity detail screen. Once the host activity is created, initView wires the
 * list, adapter and empty view, and startInitialLoad builds the loader; 300 ms later the list is
 * put into its refreshing state to fetch the first page. Pull-down replaces remindModels with a
 * fresh page and pull-up appends the next one, and every change is followed by
 * notifyDataSetChanged. A showing mask HUD marks a delete in flight, which is how onError tells a
 * failed delete from a failed load.
 */
package com.briredex.lanhou.activity.me.remind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.adapter.UserRemindListAdapter;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.notice.DeleteUserRemindRequest;
import com.briredex.lanhou.sdk.api.notice.GetUserRemindRequest;
import com.briredex.lanhou.sdk.model.notice.UserRemindModel;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyRemindFragment extends Fragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, DeleteUserRemindRequest.DeleteUserRemindCallback, GetUserRemindRequest.UserRemindCallback {

    /**
     * Package-private so MyRemindRefreshTask can reach it; null until initView runs.
     */
    PullToRefreshListView listView;

    /**
     * Only mutated in place and never reassigned, so the instance handed to the adapter in
     * initView stays the one that changes.
     */
    private List<UserRemindModel> remindModels = new ArrayList<>();
    private UserRemindListAdapter adapter;
    /**
     * Created in startInitialLoad; both pull handlers call it, so it must exist before the first
     * gesture.
     */
    private GetUserRemindRequest loader;
    private EmptyLayout emptyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_remind, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView(View view) {
        listView = (PullToRefreshListView) view.findViewById(R.id.fragment_my_remind_listView);

        // BOTH enables pull-down and pull-up, which arrive as onPullDownToRefresh (refresh) and
        // onPullUpToRefresh (load more).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // Long-pressing a row builds its menu through onCreateContextMenu below.
        listView.getRefreshableView().setOnCreateContextMenuListener(this);
        listView.getRefreshableView().setOnItemClickListener(this);

        adapter = new UserRemindListAdapter(getActivity(), remindModels);
        listView.setAdapter(adapter);

        // Shown only by onRefresh and onError, and only when remindModels is empty at that moment.
        emptyLayout = new EmptyLayout(getActivity(), listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_user_remind));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        initView(getView());
        startInitialLoad();
    }

    private void startInitialLoad() {
        loader = new GetUserRemindRequest();
        loader.callback = this;
        // Read once, so every later refresh and loadMore call sends this same user id.
        loader.userId = SessionManager.getInstance(getActivity().getApplicationContext()).getUserId();
        // Nothing loads directly here; the delayed setRefreshing in MyRemindRefreshTask starts the
        // pull-down path, which calls loader.refresh.
        new Handler().postDelayed(new MyRemindRefreshTask(this), 300);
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
        // A context item is offered to every fragment in the activity. Group 1 is what
        // onCreateContextMenu adds here, while SystemRemindFragment uses group 0, so each fragment
        // acts only on its own Delete item.
        if (item.getGroupId() == 1) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            switch (item.getItemId()) {
                case 0:
                    // menuInfo.position counts the pull-to-refresh header row, so position 1 maps
                    // to remindModels index 0.
                    deleteRemind(menuInfo.position - 1);
                    break;
            }
        }
        // The default result is returned even after a delete, so dispatch can go on to other
        // fragments; the group check keeps them from acting on it.
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle(R.string.operation);
        // Group 1, item id 0: the pair onContextItemSelected matches on.
        menu.add(1, 0, 0, R.string.delete);
    }

    /**
     * ListView Item长按选择删除提醒
     */
    private void deleteRemind(int position) {
        // The row stays in the list for now; it is removed only when onSuccess reports the
        // matching id.
        final UserRemindModel model = remindModels.get(position);
        DeleteUserRemindRequest request = new DeleteUserRemindRequest();
        request.callback = this;
        request.userId = SessionManager.getInstance(getActivity().getApplicationContext()).getUserId();
        request.id = model.id;
        request.token = SessionManager.getInstance(getActivity().getApplicationContext()).getToken();
        request.execute();
        // The mask HUD blocks input and also flags the delete as pending; onError checks it to
        // route failures to onDeleteError.
        SVProgressHUD.showWithMaskType(getActivity(), SVProgressHUD.SVProgressHUDMaskType.Clear);
    }

    @Override
    public void onRefresh(List<UserRemindModel> models) {
        // Callbacks may arrive after detach or while the activity finishes; the guard keeps views
        // and getActivity from being used then.
        if (isAdded() && !getActivity().isFinishing()) {
            // Cleared and refilled in place rather than replaced, so the adapter's list reflects
            // the new page.
            remindModels.clear();
            remindModels.addAll(models);
            adapter.notifyDataSetChanged();
            if (remindModels.isEmpty()) {
                emptyLayout.showEmpty();
            }
            // Ends the spinner started by a pull or by the initial setRefreshing.
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onLoadMore(List<UserRemindModel> models) {
        if (isAdded() && !getActivity().isFinishing()) {
            // Appends without clearing; an empty page changes nothing and leaves the empty view
            // untouched.
            remindModels.addAll(models);
            adapter.notifyDataSetChanged();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onError(String errorDes) {
        // Checked before getActivity, which returns null once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // Loading and deleting both report failures here; only a delete shows the mask HUD.
        if (SVProgressHUD.isShowing(getActivity())) {
            onDeleteError(errorDes);
            return;
        }
        // A failed load keeps rows already shown; the empty view appears only if nothing has been
        // loaded.
        if (!getActivity().isFinishing()) {
            if (remindModels.isEmpty()) {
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
            // Removes the first row whose id equals noticeId; if none matches, only the HUD is
            // dismissed.
            for (UserRemindModel model : remindModels) {
                if (model.id == noticeId) {
                    remindModels.remove(model);
                    adapter.notifyDataSetChanged();
                    // Leaving the for-each right after remove stops its iterator from throwing
                    // ConcurrentModificationException on the next step.
                    break;
                }
            }
        }
    }

    /**
     * Reached from onError only while the delete HUD is showing; it switches that HUD to show
     * errorDes, and the row stays in the list.
     */
    public void onDeleteError(String errorDes) {
        if (isAdded()) {
            SVProgressHUD.showErrorWithStatus(getActivity(), errorDes);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Same one-row header offset as the context menu: tapping position 1 reads remindModels
        // index 0.
        UserRemindModel model = remindModels.get(position - 1);
        // Rows with no extra payload do nothing on tap.
        if (!TextUtils.isEmpty(model.extra)) {
            try {
                JSONObject jsonObject = new JSONObject(model.extra);
                // getInt throws JSONException when "type" is missing or not numeric; the catch
                // below then skips navigation.
                int type = jsonObject.getInt("type");
                switch (type) {
                    // Types 0, 2 and 3 open a club by cid, types 1, 4 and 5 open an activity by
                    // aid, and any other type does nothing. Example: extra {"type":4,"aid":12}
                    // opens ActivityDetailActivity with aid 12.
                    case 0:
                        long cid0 = 0;
                        // A missing cid leaves 0, so the club screen still opens, with cid 0.
                        if (jsonObject.has("cid")) {
                            cid0 = jsonObject.getLong("cid");
                        }
                        openClubDetail(cid0);
                        break;
                    case 1:
                        long aid1 = 0;
                        if (jsonObject.has("aid")) {
                            aid1 = jsonObject.getLong("aid");
                        }
                        openActivityDetail(aid1);
                        break;
                    case 2:
                        long cid2 = 0;
                        if (jsonObject.has("cid")) {
                            cid2 = jsonObject.getLong("cid");
                        }
                        openClubDetail(cid2);
                        break;
                    case 3:
                        long cid3 = 0;
                        if (jsonObject.has("cid")) {
                            cid3 = jsonObject.getLong("cid");
                        }
                        openClubDetail(cid3);
                        break;
                    case 4:
                        long aid4 = 0;
                        if (jsonObject.has("aid")) {
                            aid4 = jsonObject.getLong("aid");
                        }
                        openActivityDetail(aid4);
                        break;
                    case 5:
                        long aid5 = 0;
                        if (jsonObject.has("aid")) {
                            aid5 = jsonObject.getLong("aid");
                        }
                        openActivityDetail(aid5);
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void openActivityDetail(long aid) {
        Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
        // Sent as a long extra under "aid"; the receiving screen has to read it with that key and
        // type.
        intent.putExtra("aid", aid);
        startActivity(intent);
    }

    private void openClubDetail(long cid) {
        Intent intent = new Intent(getActivity(), ClubDetailActivity.class);
        // Sent as a long extra under "cid", matching the type read from the JSON payload.
        intent.putExtra("cid", cid);
        startActivity(intent);
    }
}
