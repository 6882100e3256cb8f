/*
 * Runs a keyword search for nearby items and shows users, clubs, activities and venues in one list
 * with sticky headers. Tapping the search label calls startSearch, which clears the list, shows a
 * loading state and runs one reused NearbySearchRequest. The request answers through onSuccess or
 * onError, which fill the adapter or show the error text. searchResult is shared by the adapter
 * and onItemClick, which maps a flat list position back to one of the four groups and opens that
 * item's detail screen.
 */
package com.briredex.lanhou.activity.nearby;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.activity.venue.VenueDetailActivity;
import com.briredex.lanhou.adapter.NearbySearchAdapter;
import com.briredex.lanhou.sdk.api.nearby.NearbySearchRequest;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.nearby.NearbySearchModel;
import com.briredex.lanhou.sdk.model.user.UserBasicInfoModel;
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.kanak.emptylayout.EmptyLayout;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class NearbySearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, NearbySearchRequest.SearchCallback {

    private NearbySearchAdapter adapter;
    private EditText searchEditText;
    private TextView searchButton;
    private StickyListHeadersListView resultListView;
    private EmptyLayout emptyLayout;

    /**
     * Created on the first search and reused after that; each later search only changes its
     * keyword before executing again.
     */
    private NearbySearchRequest searchTask;
    /**
     * Null before the first reply and while a search is running; the adapter is given this same
     * object.
     */
    private NearbySearchModel searchResult;

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.activity_nearby_search_editText);
        searchButton = (TextView) findViewById(R.id.activity_nearby_search_textView);
        searchButton.setOnClickListener(this);
    }

    private void initListView() {
        resultListView = (StickyListHeadersListView) findViewById(R.id.activity_nearby_search_listView);
        resultListView.setOnItemClickListener(this);
        // searchResult is still null here, so the adapter starts empty until onSuccess supplies a
        // model.
        adapter = new NearbySearchAdapter(this, searchResult);
        resultListView.setAdapter(adapter);
        // Loading, empty and error states are drawn over the inner list that the sticky-header
        // view wraps.
        emptyLayout = new EmptyLayout(this, resultListView.getWrappedList());
    }

    private void startSearch() {
        // An empty field starts no request and leaves the previous results on screen.
        if (searchEditText.getText().length() == 0) {
            return;
        }
        // Clearing the old result first keeps stale rows from showing under the loading indicator.
        searchResult = null;
        adapter.setModel(searchResult);
        adapter.notifyDataSetChanged();
        emptyLayout.showLoading();
        if (searchTask == null) {
            searchTask = new NearbySearchRequest();
            searchTask.callback = this;
        }
        searchTask.keyword = searchEditText.getText().toString();
        searchTask.execute();
    }

    @Override
    public void onSuccess(NearbySearchModel result) {
        // Skipped once the screen is closing, so a late reply does not touch the views of a
        // finishing activity.
        if (isFinishing()) {
            return;
        }
        searchResult = result;
        adapter.setModel(searchResult);
        adapter.notifyDataSetChanged();
        emptyLayout.showEmpty();
    }

    @Override
    public void onError(String errorMessage) {
        if (isFinishing()) {
            return;
        }
        // The server message replaces the empty text, while the list keeps the null model that
        // startSearch set.
        emptyLayout.setEmptyMessage(errorMessage);
        emptyLayout.showEmpty();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_nearby_search_textView) {
            startSearch();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_nearby_search);
        initViews();
        initListView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the group order users, clubs, activities, venues, so each branch
        // subtracts the sizes of the groups before it. With 2 users, 3 clubs and 1 activity,
        // position 4 is club index 2, position 5 is activity index 0 and position 6 is venue index
        // 0.
        if (position < searchResult.users.size()) {
            UserBasicInfoModel user = searchResult.users.get(position);
            Intent intent = new Intent(NearbySearchActivity.this, UserActivity.class);
            // Each detail screen reads its id from a differently named extra: uid, cid, aid or
            // vid.
            intent.putExtra("uid", user.uid);
            startActivity(intent);
        } else if (position >= searchResult.users.size() && position < searchResult.clubs.size() + searchResult.users.size()) {
            ClubModel club = searchResult.clubs.get(position - searchResult.users.size());
            Intent intent = new Intent(NearbySearchActivity.this, ClubDetailActivity.class);
            intent.putExtra("cid", club.id);
            startActivity(intent);
        } else if (position >= searchResult.users.size() + searchResult.clubs.size() && position < searchResult.users.size() + searchResult.clubs.size() + searchResult.actives.size()) {
            ActivityModel active = searchResult.actives.get(position - searchResult.users.size() - searchResult.clubs.size());
            Intent intent = new Intent(NearbySearchActivity.this, ActivityDetailActivity.class);
            intent.putExtra("aid", active.id);
            startActivity(intent);
        } else {
            // Any position past the first three groups is treated as a venue.
            VenueModel venue = searchResult.venues.get(position - searchResult.users.size() - searchResult.clubs.size() - searchResult.actives.size());
            Intent intent = new Intent(NearbySearchActivity.this, VenueDetailActivity.class);
            intent.putExtra("vid", venue.id);
            startActivity(intent);
        }
    }

}
