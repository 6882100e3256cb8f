/*
 * Lists clubs in a pull-to-refresh view, narrowed by an entry of R.array.club_auth_filter and a
 * sport-type key, and opens a club's detail screen when a row is tapped. The root view is inflated
 * once, and setupTitleBar then builds the title bar and pull-down menu, the filter and sort
 * buttons, the list, the ClubListLoader and the sport-type lookup. ClubListCallback results
 * replace or extend the shared clubs list before the adapter is notified. filterIndex and sortKey
 * are the shared state used by the delayed load and by both popups. The fragment registers with
 * the default EventBus for the life of each view.
 */
package com.briredex.lanhou.activity.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListPopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.adapter.ClubAdapter;
import com.briredex.lanhou.adapter.FilterGridAdapter;
import com.briredex.lanhou.adapter.FilterListAdapter;
import com.briredex.lanhou.library.widget.GridPopupWindow;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.api.club.ClubListLoader;
import com.briredex.lanhou.sdk.api.common.GetSportsTypeAPI;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.library.widget.TitleBar;
import com.briredex.navbardrawer.control.PulldownMenuView;
import com.briredex.navbardrawer.utility.MenuUtility;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

public class ClubFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2,
        ClubListLoader.ClubListCallback,
        GetSportsTypeAPI.SportsTypeCallback {

    PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    private View rootView;
    private PulldownMenuView pulldownMenu;

    Button filterButton;
    Button sortButton;

    ClubAdapter adapter;
    ListPopupWindow filterPopup;
    GridPopupWindow sortPopup;
    ClubListLoader loader;

    /**
     * Position of the chosen entry in R.array.club_auth_filter. It serves as the filter popup's
     * selection and as the first argument to loader.load.
     */
    int filterIndex = 0;
    /**
     * Defaults to 0, so the initial load sends key 0 before any sport type has been picked or
     * loaded.
     */
    int sortKey; // sportTypes的key
    /**
     * Only ever cleared, appended to or read, so it stays the same object passed to ClubAdapter.
     */
    List<ClubModel> clubs = new ArrayList<>();
    /**
     * Names keyed by sport-type id. SparseArray keeps its keys in ascending order, so the popup's
     * selected index follows id order.
     */
    SparseArray<String> sportTypes = new SparseArray<>();

    /**
     * Paired by position with MENU_TITLES: entry i of each array forms one menu item, so both
     * arrays must keep the same length and order.
     */
    private final static int[] MENU_ICONS = {R.mipmap.nav_bar_create_club, R.mipmap.nav_bar_me};
    private final static int[] MENU_TITLES = {R.string.create_club, R.string.my_club};

    public ClubFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the cached view may still sit in its old container. Android refuses a
        // child that already has a parent, so the view is removed from that parent first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // All setup, including the first load, happens only here, so it runs once per fragment
            // instance.
            rootView = inflater.inflate(R.layout.fragment_club, container, false);
            setupTitleBar(rootView);
        }
        // Runs on every onCreateView, including when the cached view is reused, and is undone in
        // onDestroyView, so the fragment is subscribed only while it has a view.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also performs the one-time setup. setupListView precedes setupRequest, so adapter, listView
     * and emptyLayout exist before the loader's callbacks can use them.
     */
    private void setupTitleBar(View root) {
        TitleBar bar = (TitleBar) root.findViewById(R.id.title_bar);
        bar.setLeftVisible(false);
        bar.setTitle(R.string.club);
        bar.addAction(new ClubTitleBarAction(this,R.mipmap.title_bar_add));
        setupPulldownMenu(bar);
        bindViews(root);
        setupListView(root);
        setupRequest();
        loadSportTypes();
    }

    private void setupPulldownMenu(View anchor) {
        List<String> menuItems = new ArrayList<>();
        for (int i : MENU_TITLES) {
            menuItems.add(getString(i));
        }
        // The menu width is 80 dp in pixels for the current screen. At density 1.5 that is 120 px,
        // and the int cast truncates any fraction.
        MenuUtility menuUtility = new MenuUtility(getActivity(),MENU_ICONS,
                menuItems.toArray(new String[0]),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80
                        ,getResources().getDisplayMetrics()),anchor);
        pulldownMenu = menuUtility.getPulldownMenuView(null);
        pulldownMenu.setMaxTextLength(8);
        pulldownMenu.setMenuTextColor(0xff0073e5);
        pulldownMenu.setSelector(android.R.color.transparent);
        pulldownMenu.setOnMenuItemClickListener(new ClubMenuItemListener(this));
    }

    final void showPulldownMenu() {
        pulldownMenu.show();
    }

    /**
     * Returns true when logged in. Otherwise it opens LoginActivity and returns false, so the
     * caller can stop its action.
     */
    final boolean ensureLoggedIn() {
        // 如果没有登录，弹出登录页
        if (!SessionManager.getInstance(getActivity().getApplicationContext()).isLoggedIn()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return false;
        } else {
            return true;
        }
    }

    private void setupListView(View root) {
        listView = (PullToRefreshListView) root.findViewById(R.id.fragment_club_listView);
        // BOTH lets a pull down reach onPullDownToRefresh and a pull up reach onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(ClubFragment.this);
        adapter = new ClubAdapter(getActivity(), clubs);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Attached to the inner ListView and given the no-clubs message, which appears when
        // showEmpty is called.
        emptyLayout = new EmptyLayout(getActivity(), listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_clubs));
    }

    private void bindViews(View root) {
        filterButton = (Button) root.findViewById(R.id.vft_button1);
        sortButton = (Button) root.findViewById(R.id.vft_button2);
        Button searchButton = (Button) root.findViewById(R.id.vft_search_bar);
        filterButton.setOnClickListener(new ClubLoginCheckListener(this));
        sortButton.setOnClickListener(new ClubPermissionCheckListener(this));
        searchButton.setOnClickListener(new ClubSearchClickListener(this));
    }

    /**
     * Rebuilt on every call, so the current filterIndex is the entry shown as selected, and the
     * button arrow turns up while the popup is open.
     */
    final void showFilterPopup() {
        String[] tempFilter = getResources().getStringArray(R.array.club_auth_filter);
        FilterListAdapter filterListAdapter = new FilterListAdapter(getActivity(), Arrays.asList(tempFilter), filterIndex);
        filterPopup = new ListPopupWindow(getActivity());
        filterPopup.setWidth(ListPopupWindow.MATCH_PARENT);
        filterPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0xfff0f0f2));
        filterPopup.setAdapter(filterListAdapter);
        filterPopup.setModal(true);
        filterPopup.setOnItemClickListener(new ClubFilterItemListener(this,filterListAdapter));
        filterPopup.setOnDismissListener(new ClubFilterDismissListener(this));
        filterPopup.setAnchorView(filterButton);
        filterPopup.show();
        filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_up, 0);
    }

    /**
     * Returns true only if a popup was open. Clearing the field makes a repeated call return false
     * without touching the arrow.
     */
    final boolean dismissFilterPopup() {
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
            filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_down, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * With no sport types loaded the selection is -1. Otherwise it is sortKey's position among the
     * ascending keys: keys {2, 4} with sortKey 4 give 1, and a missing key gives a negative value.
     */
    final void showSortPopup() {
        int selectedIndex;
        if (sportTypes.size() == 0) {
            selectedIndex = -1;
        } else {
            selectedIndex = sportTypes.indexOfKey(sortKey);
        }
        FilterGridAdapter sportTypeAdapter = new FilterGridAdapter(getActivity(), sportTypes, selectedIndex);
        sortPopup = new GridPopupWindow(getActivity());
        sortPopup.setWidth(ListPopupWindow.MATCH_PARENT);
        sortPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        sortPopup.setBackgroundDrawable(new ColorDrawable(0xfff0f0f2));
        sortPopup.setAdapter(sportTypeAdapter);
        sortPopup.setAnchorView(sortButton);
        sortPopup.setSelector(new ColorDrawable(this.getResources().getColor(android.R.color.transparent)));
        sortPopup.setOnItemClickListener(new ClubSortItemListener(this,sportTypeAdapter));
        sortPopup.setOnDismissListener(new ClubSortDismissListener(this));
        sortPopup.show();
        sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_up, 0);
    }

    /**
     * Follows the same contract as dismissFilterPopup, applied to the sort popup and its button.
     */
    final boolean dismissSortPopup() {
        if (sortPopup != null) {
            sortPopup.dismiss();
            sortPopup = null;
            sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_down, 0);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the detail screen with the club's id under "cid". Position 1, the first data row, maps
     * to clubs index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is offset by the pull-to-refresh header
        ClubModel clubModel = clubs.get(position-1);
        Intent intent = new Intent(getActivity(), ClubDetailActivity.class);
        intent.putExtra("cid",clubModel.id);
        startActivity(intent);
    }

    private void setupRequest() {
        loader = new ClubListLoader();
        loader.callback = this;
        loadClubsDelayed();
    }

    /**
     * The Handler posts to the calling thread's looper, and the load runs 300 ms later.
     * filterIndex and sortKey are read at run time, so values set during the wait are the ones
     * used.
     */
    final void loadClubsDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loader.load(filterIndex,sortKey);
            }
        }, 300);
    }

    /**
     * Started once per view setup, and the result arrives in onSuccess or onFailure.
     */
    private void loadSportTypes() {
        GetSportsTypeAPI api = new GetSportsTypeAPI();
        api.callback = this;
        api.load();
    }

    @Override
    public void onSuccess(List<SportTypeModel> sportTypes) {
        for (SportTypeModel sportType : sportTypes) {
            this.sportTypes.put(sportType.id, sportType.name);
        }
    }

    /**
     * Leaves sportTypes unchanged, so the sort popup opens with selection -1 while it is empty.
     */
    @Override
    public void onFailure(String message) {}

    @Override
    public void onRefresh(List<ClubModel> data) {
        clubs.clear();
        clubs.addAll(data);
        adapter.notifyDataSetChanged();
        if (clubs.isEmpty()) {
            emptyLayout.showEmpty();
        }
        // Only a pull in progress needs completing, because the initial delayed load starts
        // without one.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadMore(List<ClubModel> data) {
        clubs.addAll(data);
        adapter.notifyDataSetChanged();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onError(String message) {
        if (clubs.isEmpty()) {
            emptyLayout.showEmpty();
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loader.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loader.loadMore();
    }
}
