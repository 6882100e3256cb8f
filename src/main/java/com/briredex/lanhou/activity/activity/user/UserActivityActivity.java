/*
 * Shows a paged, pull-to-refresh list of one user's activities, with a dropdown filter and a
 * button that opens HistoryActivityActivity for the same uid. onCreate wires the title bar,
 * buttons, list and empty view, then configures a UserActivityApi and calls loadActivities, which
 * posts a delayed runnable that puts the list into its refreshing state. The package-private
 * fields are shared with the helper classes: FilterItemClickListener writes selectedIndex and
 * api.section and then reloads, and PopupDismissListener clears filterPopup. API results arrive
 * through onFirstPage, onNextPage and onError, which update the activities list and end the
 * refresh indicator.
 */
package com.briredex.lanhou.activity.activity.user;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListPopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.adapter.ActivityAdapter;
import com.briredex.lanhou.adapter.FilterListAdapter;
import com.briredex.lanhou.library.listener.OnIndexChangedListener;
import com.briredex.lanhou.sdk.activity.UserActivityApi;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserActivityActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, OnIndexChangedListener, UserActivityApi.UserActivityListener {

    /**
     * These fields are package-private so the listener and runnable classes in this package can
     * reach them.
     */
    PullToRefreshListView listView;
    UserActivityApi api;
    Button classifyButton;
    /**
     * Non-null only while the filter popup is open; dismissFilterPopup and PopupDismissListener
     * both set it back to null, and toggleFilter relies on that to choose between opening and
     * closing.
     */
    ListPopupWindow filterPopup;
    /**
     * Index into the activity_filter string array; it is 0 on start, is then set by
     * FilterItemClickListener, and is copied into api.section.
     */
    int selectedIndex = 0;
    private ActivityAdapter adapter;
    private List<ActivityModel> activities = new ArrayList<>();
    private long userId;
    private EmptyLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_activity);
        // A missing extra yields 0, which is used as-is for the API and passed on to the history
        // screen.
        userId = getIntent().getLongExtra("uid", 0);
        initTitleBar();
        initButtons();
        initListView();
        initApi();
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.activity);
        titleBar.setLeftClickListener(new BackClickListener(this));
    }

    private void initButtons() {
        classifyButton = (Button) findViewById(R.id.activity_user_activity_classify_button);
        classifyButton.setOnClickListener(this);
        findViewById(R.id.activity_user_activity_history_button).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.activity_user_activity_classify_button:
                toggleFilter();
                break;
            case R.id.activity_user_activity_history_button:
                openHistory();
                break;
        }
    }

    private void toggleFilter() {
        // dismissFilterPopup returns true only when a popup was open and has been closed, so a
        // second tap on the button closes the popup instead of stacking a new one.
        if (!dismissFilterPopup()) {
            showFilterPopup();
        }
    }

    private void showFilterPopup() {
        String[] array = getResources().getStringArray(R.array.activity_filter);
        List<String> list = Arrays.asList(array);
        // A new adapter and popup are built on every open, seeded with the current selectedIndex
        // so the last choice shows as selected.
        final FilterListAdapter adapter = new FilterListAdapter(this, list, selectedIndex);
        filterPopup = new ListPopupWindow(this);
        filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0xfff0f1f2));
        filterPopup.setAdapter(adapter);
        filterPopup.setModal(true);
        // The listener gets this adapter so it can mark the tapped row before the popup closes.
        filterPopup.setOnItemClickListener(new FilterItemClickListener(this, adapter));
        filterPopup.setOnDismissListener(new PopupDismissListener(this));
        filterPopup.setAnchorView(classifyButton);
        filterPopup.show();
        // The arrow points up while the popup is open; both close paths turn it back down.
        classifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_up, 0);
    }

    private boolean dismissFilterPopup() {
        // The flag becomes true when a popup was showing and this call dismissed it.
        boolean show = false;
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
            classifyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_down, 0);
            show = true;
        }
        return show;
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_user_activity_listView);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new ActivityAdapter(this, activities, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyLayout = new EmptyLayout(this, listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_activities));
    }

    private void initApi() {
        api = new UserActivityApi();
        api.listener = this;
        api.userId = userId;
        api.teamId = 0;
        // section starts from selectedIndex, 0 at this point, and FilterItemClickListener later
        // overwrites it; status is 0 here where the history screen uses 1.
        api.section = selectedIndex;
        api.status = 0;
        api.type = 0;
        loadActivities();
    }

    final void loadActivities() {
        // FilterItemClickListener also calls this after each filter change. Nothing here calls
        // api.refresh directly, so the reload depends on the list's refresh listener firing once
        // the posted runnable calls setRefreshing 300 ms later on the main thread.
        new Handler().postDelayed(new UserActivityRefreshRunnable(this), 300);
    }

    private void openHistory() {
        Intent intent = new Intent(this, HistoryActivityActivity.class);
        // The history screen gets the same uid that started this screen, including 0 when the
        // extra was missing.
        intent.putExtra("uid", userId);
        startActivity(intent);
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
        // The refresh indicator stays on until one of the API callbacks below calls
        // onRefreshComplete.
        api.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Rows from this request are appended by onNextPage rather than replacing the current
        // ones.
        api.loadNextPage();
    }

    @Override
    public void onIndexChanged(int index) {
        // The adapter's index is used without the header offset that onItemClick subtracts, so it
        // must already be a position in activities.
        ActivityModel activity = activities.get(index);
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("uid", activity.uid);
        startActivity(intent);
    }

    @Override
    public void onError(String error) {
        // Late API callbacks are ignored once the activity is finishing; existing rows stay after
        // an error, and the empty view appears only when there are none.
        if (!isFinishing()) {
            if (activities.isEmpty()) {
                emptyLayout.showEmpty();
            }
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onFirstPage(List<ActivityModel> list) {
        if (!isFinishing()) {
            // Clearing first makes each first-page result, whether from start-up, a pull-down or a
            // filter change, replace the rows instead of adding to them.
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
            // An empty next page adds nothing and, unlike onFirstPage, does not show the empty
            // view.
            activities.addAll(list);
            adapter.notifyDataSetChanged();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }
}
