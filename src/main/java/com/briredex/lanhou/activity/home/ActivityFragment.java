/*
 * Shows a pull-to-refresh list of activities, narrowed by a filter index and a sport-type key, and
 * opens detail or user screens from it. The root view is inflated once, and all setup then runs
 * through setupTitleBar: the title bar and pull-down menu, the filter and sort buttons, the list
 * and its adapter, the paged request and the sport-type lookup. Pages arrive through
 * GetActivitiesListener callbacks, which replace or extend the shared activities list and then
 * notify the adapter. filterIndex and sortKey are the shared state read by the delayed load and by
 * both popups. Most of the package-visible final methods are not called within this class, so
 * other classes in the package can open the menu and popups, check login and reload through them.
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
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.adapter.ActivityListAdapter;
import com.briredex.lanhou.adapter.FilterGridAdapter;
import com.briredex.lanhou.adapter.FilterListAdapter;
import com.briredex.lanhou.library.listener.OnIndexChangedListener;
import com.briredex.lanhou.library.widget.GridPopupWindow;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.activity.GetActivitiesRequest;
import com.briredex.lanhou.sdk.api.common.GetSportsTypeAPI;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.lanhou.sdk.model.common.SportTypeModel;
import com.briredex.library.widget.TitleBar;
import com.briredex.navbardrawer.control.PulldownMenuView;
import com.briredex.navbardrawer.utility.MenuUtility;
import com.kanak.emptylayout.EmptyLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityFragment extends Fragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2, OnIndexChangedListener,
        GetActivitiesRequest.GetActivitiesListener,
        GetSportsTypeAPI.SportsTypeCallback {

    PullToRefreshListView listView;
    private EmptyLayout emptyLayout;
    private View rootView;
    private PulldownMenuView pulldownMenu;

    Button filterButton;
    Button sortButton;

    ActivityListAdapter adapter;
    ListPopupWindow filterPopup;
    GridPopupWindow sortPopup;
    GetActivitiesRequest request;

    /**
     * Position of the chosen entry in R.array.activity_filter. It starts at the first entry, is
     * passed to the filter popup as its selection, and is passed to request.load.
     */
    int filterIndex = 0;
    /**
     * Defaults to 0 before any choice, so the first load uses key 0 whether or not the sport types
     * have arrived yet.
     */
    int sortKey; // sportTypes的key
    /**
     * Callbacks only clear, add to or read this list and never reassign it, so it stays the same
     * object that was handed to ActivityListAdapter.
     */
    List<ActivityModel> activities = new ArrayList<>();
    /**
     * Sport-type names keyed by id, filled by onSuccess. SparseArray keeps its keys in ascending
     * order, so an index into it follows id order, not the order the server sent.
     */
    SparseArray<String> sportTypes = new SparseArray<>();

    /**
     * Paired by position with MENU_TITLES: entry i of each array forms one menu item, so both
     * arrays must keep the same length and order.
     */
    private final static int[] MENU_ICONS = {R.mipmap.nav_bar_create_activity, R.mipmap.nav_bar_me};
    private final static int[] MENU_TITLES = {R.string.create_activity, R.string.my_activity};

    public ActivityFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across view recreation, and on later calls it may still be attached to
        // the previous container. Android rejects adding a view that already has a parent, so the
        // view is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Setup runs only on this first inflation, so the listeners, the request and the
            // sport-type load are created once per fragment instance, not once per view.
            rootView = inflater.inflate(R.layout.fragment_activity, container, false);
            setupTitleBar(rootView);
        }
        return rootView;
    }

    /**
     * Besides the title bar, this drives the whole one-time setup. setupListView runs before
     * setupRequest, so adapter, listView and emptyLayout exist before the load whose callbacks use
     * them is scheduled.
     */
    private void setupTitleBar(View root) {
        TitleBar bar = (TitleBar) root.findViewById(R.id.title_bar);
        bar.setLeftVisible(false);
        bar.setTitle(R.string.activity);
        bar.addAction(new TitleImageAction(this,R.mipmap.title_bar_add));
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
        // The menu width is 80 dp converted to pixels for the current screen. At density 2.0 that
        // is 160 px, and the int cast drops any fraction.
        MenuUtility menuUtility = new MenuUtility(getActivity(),MENU_ICONS,
                menuItems.toArray(new String[0]),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,80
                        ,getResources().getDisplayMetrics()),anchor);
        pulldownMenu = menuUtility.getPulldownMenuView(null);
        pulldownMenu.setMaxTextLength(8);
        pulldownMenu.setMenuTextColor(0xff0073e5);
        pulldownMenu.setSelector(android.R.color.transparent);
        pulldownMenu.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }

    final void showPulldownMenu() {
        pulldownMenu.show();
    }

    /**
     * Returns true when a session is logged in. Otherwise it starts LoginActivity and returns
     * false, leaving the caller to abandon its action.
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
        listView = (PullToRefreshListView) root.findViewById(R.id.fragment_activity_listView);
        // BOTH routes a pull down to onPullDownToRefresh and a pull up to onPullUpToRefresh.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(ActivityFragment.this);
        // The third argument is this fragment, which implements OnIndexChangedListener through
        // onIndexChanged.
        adapter = new ActivityListAdapter(getActivity(), activities, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // EmptyLayout wraps the inner ListView, not the pull-to-refresh wrapper, and shows the
        // no-activities message whenever showEmpty is called.
        emptyLayout = new EmptyLayout(getActivity(), listView.getRefreshableView());
        emptyLayout.setEmptyMessage(getString(R.string.no_activities));
    }

    private void bindViews(View root) {
        filterButton = (Button) root.findViewById(R.id.vft_button1);
        sortButton = (Button) root.findViewById(R.id.vft_button2);
        Button searchButton = (Button) root.findViewById(R.id.vft_search_bar);
        filterButton.setOnClickListener(new ClickGuardListener(this));
        sortButton.setOnClickListener(new LoginGuardClickListener(this));
        searchButton.setOnClickListener(new SearchClickListener(this));
    }

    /**
     * A new popup and adapter are built on every call, so the current filterIndex is the entry
     * marked as selected. The button arrow flips up to show that the popup is open.
     */
    final void showFilterPopup() {
        String[] tempFilter = getResources().getStringArray(R.array.activity_filter);
        FilterListAdapter filterListAdapter = new FilterListAdapter(getActivity(), Arrays.asList(tempFilter), filterIndex);
        filterPopup = new ListPopupWindow(getActivity());
        filterPopup.setWidth(ListPopupWindow.MATCH_PARENT);
        filterPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
        filterPopup.setBackgroundDrawable(new ColorDrawable(0xfff0f0f2));
        filterPopup.setAdapter(filterListAdapter);
        filterPopup.setModal(true);
        filterPopup.setOnItemClickListener(new ActivityFilterItemListener(this,filterListAdapter));
        filterPopup.setOnDismissListener(new ActivityFilterDismissListener(this));
        filterPopup.setAnchorView(filterButton);
        filterPopup.show();
        filterButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_up, 0);
    }

    /**
     * Returns whether a popup was open. Nulling the field makes a second call return false and
     * leaves the arrow alone.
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
     * selectedIndex is -1 while no sport types are loaded. Otherwise indexOfKey gives sortKey's
     * position: keys {1, 3, 5} with sortKey 3 give 1, and a key that is not present gives a
     * negative value.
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
        sortPopup.setOnItemClickListener(new ActivitySortItemListener(this,sportTypeAdapter));
        sortPopup.setOnDismissListener(new ActivitySortDismissListener(this));
        sortPopup.show();
        sortButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_arrow_blue_up, 0);
    }

    /**
     * Follows the same contract as dismissFilterPopup, for the sort popup and its button.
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
     * Opens the detail screen with the tapped activity's id under "aid". The first data row
     * arrives as position 1 and maps to index 0.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // position is offset by the pull-to-refresh header
            ActivityModel activity = activities.get(position-1);
            Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
            intent.putExtra("aid",activity.id);
            startActivity(intent);
    }

    /**
     * Takes an index that already points into activities, with no header offset as in onItemClick,
     * and opens the user screen with that activity's uid under "uid".
     */
    @Override
    public void onIndexChanged(int index) {
        ActivityModel activity = activities.get(index);
        Intent intent = new Intent(getActivity(), UserActivity.class);
        intent.putExtra("uid",activity.uid);
        startActivity(intent);
    }

    private void setupRequest() {
        request = new GetActivitiesRequest();
        request.listener = this;
        loadActivitiesDelayed();
    }

    /**
     * A new Handler on the calling thread runs the load 300 ms later. filterIndex and sortKey are
     * read when the runnable runs, not when it is posted, so changes made in the meantime take
     * effect.
     */
    final void loadActivitiesDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.load(filterIndex,sortKey);
            }
        }, 300);
    }

    /**
     * Fetches the sport types once per view setup. The result comes back through onSuccess or
     * onFailure.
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
     * On failure sportTypes keeps its contents, so while it is empty showSortPopup passes -1.
     */
    @Override
    public void onFailure(String message) {}

    @Override
    public void onFirstPageLoaded(List<ActivityModel> data) {
        activities.clear();
        activities.addAll(data);
        adapter.notifyDataSetChanged();
        if (activities.isEmpty()) {
            emptyLayout.showEmpty();
        }
        // onRefreshComplete is called only while a pull is in progress, because the initial load
        // comes from the delayed post and not from a pull.
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onNextPageLoaded(List<ActivityModel> data) {
        activities.addAll(data);
        adapter.notifyDataSetChanged();
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onLoadFailed(String message) {
        if (activities.isEmpty()) {
            emptyLayout.showEmpty();
        }
        if (listView.isRefreshing()) {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        request.refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        request.loadMore();
    }
}
