/*
 * Searches activities by keyword and shows the results in a pull-to-refresh list that pages from
 * the bottom. The search button clears the list, shows a loading state and starts a fresh query.
 * That query runs through one ActivitySearch object, created on first use and then reused. Pulling
 * up asks the same object for the next page. Replies come through onResults, which appends to the
 * shared list, or onError, which shows the message. Row taps open the activity detail, and
 * onIndexChanged opens the user page for that row's uid.
 */
package com.briredex.lanhou.activity.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.adapter.ActivityListAdapter;
import com.briredex.lanhou.library.listener.OnIndexChangedListener;
import com.briredex.lanhou.sdk.activity.ActivitySearch;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, OnIndexChangedListener, ActivitySearch.ActivitySearchCallback {

    private EditText searchEditText;
    private TextView searchButton;

    private PullToRefreshListView resultListView;
    private EmptyLayout emptyLayout;

    private ActivityListAdapter resultAdapter;
    /**
     * Backing list shared with the adapter. It is cleared for each new search and appended to for
     * each page.
     */
    private List<ActivityModel> activities = new ArrayList<>();

    private ActivitySearch searchRequest;

    private void initSearchViews() {
        searchEditText = (EditText) findViewById(R.id.activity_activity_search_editText);
        searchButton = (TextView) findViewById(R.id.activity_activity_search_textView);
        searchButton.setOnClickListener(this);
    }

    private void initResultList() {
        resultListView = (PullToRefreshListView) findViewById(R.id.activity_activity_search_listView);
        resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultListView.setOnRefreshListener(this);
        resultListView.setOnItemClickListener(this);

        // This activity is passed as the adapter's OnIndexChangedListener, so onIndexChanged
        // indexes activities directly, with no offset.
        resultAdapter = new ActivityListAdapter(this, activities, this);
        resultListView.setAdapter(resultAdapter);

        emptyLayout = new EmptyLayout(this, resultListView.getRefreshableView());
    }

    private void performSearch() {
        // An empty field does nothing; text of only spaces is not filtered here and is sent.
        if (searchEditText.getText().length() == 0) {
            return;
        }

        activities.clear();
        resultAdapter.notifyDataSetChanged();
        emptyLayout.showLoading();

        // Created once and kept, so later pull-up paging goes to the same object that holds the
        // latest keyword.
        if (searchRequest == null) {
            searchRequest = new ActivitySearch();
            searchRequest.listener = this;
        }
        searchRequest.keyword = searchEditText.getText().toString();
        searchRequest.refresh();
    }

    @Override
    public void onIndexChanged(int position) {
        ActivityModel model = activities.get(position);
        Intent intent = new Intent(this, UserActivity.class);
        intent.putExtra("uid", model.uid);
        startActivity(intent);
    }

    @Override
    public void onError(String description) {
        if (!this.isFinishing()) {
            emptyLayout.setEmptyMessage(description);
            emptyLayout.showEmpty();

            // Ends a running pull-up so its indicator stops, even when the request failed.
            if (resultListView.isRefreshing()) {
                resultListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onResults(List<ActivityModel> results) {
        if (!this.isFinishing()) {
            // Results are appended rather than replaced, which suits paging because performSearch
            // clears the list before each new query.
            activities.addAll(results);
            resultAdapter.notifyDataSetChanged();
            // The empty layout shows only when nothing has been loaded at all, so an empty later
            // page keeps earlier results visible.
            if (activities.isEmpty()) {
                emptyLayout.showEmpty();
            }

            if (resultListView.isRefreshing()) {
                resultListView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_activity_search_textView:
                performSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_activity_search);

        initSearchViews();
        initResultList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List view positions run one ahead of the activities index, so position 1 opens
        // activities.get(0).
        ActivityModel model = activities.get(position - 1);
        Intent intent = new Intent(this, ActivityDetailActivity.class);
        intent.putExtra("aid", model.id);
        this.startActivity(intent);
    }

    /**
     * Left empty because the mode is PULL_FROM_END, so pull-down is not enabled.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // nothing to page through before the first search
        if (searchRequest == null) {
            resultListView.onRefreshComplete();
            return;
        }
        searchRequest.loadNextPage();
    }
}
