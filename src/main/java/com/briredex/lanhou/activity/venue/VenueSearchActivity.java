/*
 * Searches venues by keyword and lists the results, with pull-up to load further pages. Tapping
 * the search text starts a fresh search through a VenueSearchRequest that is created once and
 * reused, with this activity as its callback. Results are appended to the venues list shared with
 * the adapter; an empty result or a failure shows the empty layout. Tapping a result opens
 * VenueDetailActivity for that venue.
 */
package com.briredex.lanhou.activity.venue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.VenueListAdapter;
import com.briredex.lanhou.sdk.venue.VenueSearchRequest;
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class VenueSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, VenueSearchRequest.VenueSearchCallback {

    private EditText keywordEditText;
    private TextView searchButton;
    private PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    private VenueListAdapter adapter;
    /**
     * Null until the first non-empty search; onPullUpToRefresh relies on this to know whether
     * there is anything to page.
     */
    private VenueSearchRequest presenter;
    /**
     * Shared by reference with the adapter, so changes here only appear after
     * notifyDataSetChanged.
     */
    private List<VenueModel> venues = new ArrayList<VenueModel>();

    private void initViews() {
        keywordEditText = (EditText) findViewById(R.id.activity_venue_search_editText);
        searchButton = (TextView) findViewById(R.id.activity_venue_search_textView);
        searchButton.setOnClickListener(this);
    }

    private void initList() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_venue_search_listView);
        // Only pulling from the bottom is enabled, so onPullDownToRefresh is never expected to do
        // work.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        adapter = new VenueListAdapter(this, venues);
        listView.setAdapter(adapter);
        // Overlays loading and empty states on the inner list view.
        emptyLayout = new EmptyLayout(this,listView.getRefreshableView());
    }

    private void doSearch() {
        // An empty keyword does nothing: the old results, if any, stay on screen.
        if (keywordEditText.getText().length() != 0) {
            // Old results are cleared before the new request, since onSuccess appends rather than
            // replaces.
            venues.clear();
            adapter.notifyDataSetChanged();
            emptyLayout.showLoading();
            if (presenter == null) {
                presenter = new VenueSearchRequest();
                presenter.callback = this;
            }
            // The keyword is set on each search, so a reused request always carries the latest
            // text.
            presenter.keyword = keywordEditText.getText().toString();
            presenter.search();
        }
    }

    @Override
    public void onFailure(String message) {
        if (!isFinishing()) {
            emptyLayout.setEmptyMessage(message);
            emptyLayout.showEmpty();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }

    }

    @Override
    public void onSuccess(List<VenueModel> items) {
        if (!isFinishing()) {
            // Results are appended, so a next-page response extends the current list.
            venues.addAll(items);
            adapter.notifyDataSetChanged();
            // The empty view is shown only when the list is still empty after appending, for
            // example a first page with no matches.
            if (venues.isEmpty()) {
                emptyLayout.showEmpty();
            }
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_venue_search_textView:
                doSearch();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_search);
        initViews();
        initList();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted by one before indexing, so position 1 selects the first
        // venue.
        VenueModel venue = venues.get(position - 1);
        Intent intent = new Intent(this, VenueDetailActivity.class);
        intent.putExtra("vid", venue.id);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pulling up before any search has run just ends the refresh animation, since there is no
        // request to page.
        if (presenter != null) {
            presenter.loadNextPage();
        } else {
            listView.onRefreshComplete();
        }
    }

}
