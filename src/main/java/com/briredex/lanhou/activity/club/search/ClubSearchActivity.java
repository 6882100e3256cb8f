/*
 * Searches clubs by the keyword typed into an edit text and lists the matches with pull-up paging.
 * A tap on the search view clears the current results, shows the loading state and asks a lazily
 * created SearchClubsApi to refresh with that keyword. Each page it returns is appended by
 * onClubsLoaded, and errors put their message into the empty layout. Tapping a result opens
 * ClubDetailActivity with the club id as "cid".
 */
package com.briredex.lanhou.activity.club.search;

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
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.adapter.ClubAdapter;
import com.briredex.lanhou.sdk.api.club.SearchClubsApi;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：群搜索页面
 */
public class ClubSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, SearchClubsApi.SearchClubsListener {

    private EditText searchEditText;

    private TextView searchButton;// 搜索按钮
    private PullToRefreshListView resultListView;
    private EmptyLayout emptyLayout;
    private ClubAdapter resultAdapter;// 结果适配器
    private SearchClubsApi searchLoader;
    /**
     * Shared with resultAdapter. It is cleared at each new search and appended to by every loaded
     * page.
     */
    private List<ClubModel> clubs = new ArrayList<>();// 搜索到的模型集合

    /**
     * 初始化控件
     */
    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.activity_club_search_editText);
        searchButton = (TextView) findViewById(R.id.activity_club_search_textView);
        searchButton.setOnClickListener(this);
    }

    /**
     * 初始化刷新控件
     */
    private void initListView() {
        resultListView = (PullToRefreshListView) findViewById(R.id.activity_club_search_listView);
        // Only pull-up paging is enabled, which matches the empty pull-down handler.
        resultListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        resultListView.setOnRefreshListener(this);
        resultListView.setOnItemClickListener(this);
        resultAdapter = new ClubAdapter(this, clubs);
        resultListView.setAdapter(resultAdapter);
        emptyLayout = new EmptyLayout(this, resultListView.getRefreshableView());
    }

    /**
     * 执行搜索
     */
    private void performSearch() {
        // Only a fully empty field is skipped; a field holding just a space has length 1 and is
        // searched.
        if (searchEditText.getText().length() == 0) {// 没数据不执行
            return;
        }
        // Clearing here is needed because onClubsLoaded only appends; without it, an earlier
        // search's results would stay above the new ones.
        clubs.clear();
        resultAdapter.notifyDataSetChanged();
        emptyLayout.showLoading();
        // The loader is created on the first search and then reused, with only its keyword
        // changing between searches.
        if (searchLoader == null) {
            searchLoader = new SearchClubsApi();
            searchLoader.listener = this;
        }
        searchLoader.keyword = searchEditText.getText().toString();
        searchLoader.refresh();
    }

    /**
     * 当加载失败时
     */
    @Override
    public void onError(String msg) {
        if (isFinishing()) {
            return;
        }
        // The error text is shown to the user through the empty view.
        emptyLayout.setEmptyMessage(msg);
        emptyLayout.showEmpty();
        if (resultListView.isRefreshing()) {
            resultListView.onRefreshComplete();
        }
    }

    /**
     * 当加载成功时
     */
    @Override
    public void onClubsLoaded(List<ClubModel> loadedClubs) {
        if (isFinishing()) {
            return;
        }
        clubs.addAll(loadedClubs);
        resultAdapter.notifyDataSetChanged();
        if (clubs.isEmpty()) {
            emptyLayout.showEmpty();
        }
        if (resultListView.isRefreshing()) {
            resultListView.onRefreshComplete();
        }
    }

    /**
     * 当搜索按钮被点击
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_club_search_textView:
                performSearch();
                break;
        }
    }

    /**
     * 当页面创建成功
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_club_search);
        initViews();
        initListView();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 尚未搜索过时没有可加载的下一页
        if (searchLoader == null) {
            // Ends the pull-up indicator, which would otherwise stay in its refreshing state.
            resultListView.onRefreshComplete();
            return;
        }
        searchLoader.loadNextPage();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // PullToRefreshListView puts a header row at position 0 of its inner list, so tapping the
        // first club gives position 1 and reads clubs[0].
        ClubModel clubModel = clubs.get(position - 1);
        Intent intent = new Intent(this, ClubDetailActivity.class);
        intent.putExtra("cid", clubModel.id);
        startActivity(intent);
    }
}
