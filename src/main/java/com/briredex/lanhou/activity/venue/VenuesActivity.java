/*
 * Shows a paged list of venues with pull-down to reload and pull-up to load more. onCreate builds
 * the title bar and list, then loadVenues creates a GetVenuesRequest with this activity as
 * callback and posts a RefreshRunnable after 300 ms to put the list into its refreshing state.
 * Pull-down calls refresh and pull-up calls loadNextPage on that request; onRefresh replaces the
 * shared venues list and onLoadMore appends to it. Tapping a row opens VenueDetailActivity for
 * that venue.
 */
package com.briredex.lanhou.activity.venue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.VenueListAdapter;
import com.briredex.lanhou.sdk.venue.GetVenuesRequest;
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.briredex.library.widget.TitleBar;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class VenuesActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, GetVenuesRequest.GetVenuesCallback {

    /**
     * Package-visible so RefreshRunnable can reach it.
     */
    PullToRefreshListView listView;
    private VenueListAdapter adapter;
    /**
     * Shared by reference with the adapter; every change is followed by notifyDataSetChanged.
     */
    private List<VenueModel> venues = new ArrayList<VenueModel>();
    /**
     * Created in loadVenues; the pull callbacks dereference it, so they rely on loadVenues having
     * run in onCreate.
     */
    private GetVenuesRequest presenter;
    private EmptyLayout emptyLayout;
    private void initTitleBar() {
        TitleBar titleBar = (TitleBar
        ) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.venues);
        titleBar.setLeftClickListener(new VenuesBackClickListener(this));
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.activity_venue_listView);
        // Both directions are enabled, pull-down for reload and pull-up for the next page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        adapter = new VenueListAdapter(this, venues);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        emptyLayout =  new EmptyLayout(this,listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_venues));

        findViewById(R.id.activity_venue_search_bar).setOnClickListener(new VenueSearchClickListener(this));
    }

    private void loadVenues() {
        presenter = new GetVenuesRequest();
        presenter.callback = this;
        // The delay defers entering the refreshing state until after onCreate has returned.
        new Handler().postDelayed(new RefreshRunnable(this), 300);
    }

    @Override
    public void onFailure(String message) {
        if (!isFinishing()) {
            if (venues.isEmpty()) {
                emptyLayout.showEmpty();
            }
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onRefresh(List<VenueModel> venues) {
        if (!isFinishing()) {
            // The parameter shadows the field, so the field is named through this; clearing first
            // makes a reload replace the list rather than extend it.
            this.venues.clear();
            this.venues.addAll(venues);
            adapter.notifyDataSetChanged();
            // An empty reload shows the empty view with the no-venues message set in initViews.
            if (this.venues.isEmpty()) {
                emptyLayout.showEmpty();
            }
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onLoadMore(List<VenueModel> venues) {
        if (!isFinishing()) {
            // A further page is appended after the current rows, for example 20 existing plus 20
            // new gives 40.
            this.venues.addAll(venues);
            adapter.notifyDataSetChanged();
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue);
        initTitleBar();
        initViews();
        loadVenues();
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
        presenter.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        presenter.loadNextPage();
    }

}
