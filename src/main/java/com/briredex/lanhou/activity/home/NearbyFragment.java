/*
 * Drives the nearby home tab: a sticky-header list of nearby activities, clubs and venues with an
 * ad banner as its header, plus an avatar, a search bar and a pulldown menu. onCreateView builds
 * the views once and reuses them. While data is missing, onActivityCreated reads cached nearby
 * data and ads from Reservoir and also requests both over the network. Each result refills
 * nearbyData or adsList, refreshes the adapter or banner and calls showContentIfReady to swap out
 * the progress view. SessionManager and EventBus callbacks keep the avatar and the notice badge
 * current until onDestroy unregisters them.
 */
package com.briredex.lanhou.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.anupcowkur.reservoir.Reservoir;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.github.androidprogresslayout.ProgressLayout;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.activity.detail.ActivityDetailActivity;
import com.briredex.lanhou.activity.club.detail.ClubDetailActivity;
import com.briredex.lanhou.activity.common.WebActivity;
import com.briredex.lanhou.activity.launcher.LoginActivity;
import com.briredex.lanhou.activity.me.MeActivity;
import com.briredex.lanhou.activity.nearby.NearbySearchActivity;
import com.briredex.lanhou.activity.user.UserActivity;
import com.briredex.lanhou.activity.venue.VenueDetailActivity;
import com.briredex.lanhou.activity.venue.VenuesActivity;
import com.briredex.lanhou.adapter.NearbyAdapter;
import com.briredex.lanhou.manager.location.LocationManager;
import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.ads.BannerAdsApi;
import com.briredex.lanhou.sdk.api.nearby.NearbyRequest;
import com.briredex.lanhou.sdk.model.activity.ActivityModel;
import com.briredex.lanhou.sdk.model.ad.AdModel;
import com.briredex.lanhou.sdk.model.club.ClubModel;
import com.briredex.lanhou.sdk.model.nearby.NearbyModel;
import com.briredex.lanhou.sdk.model.venue.VenueModel;
import com.briredex.navbardrawer.control.PulldownMenuView;
import com.briredex.navbardrawer.utility.MenuUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * One instance serves as the list, banner, click, network, ads and session listener, so every
 * callback below shares the same fields.
 */
public class NearbyFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, OnItemClickListener, NearbyAdapter.NearbyClickListener, SessionManager.SessionListener, BannerAdsApi.AdListener, NearbyRequest.NearbyCallback {

    private View rootView;
    private StickyListHeadersListView listView;
    /**
     * Null until a cached or network result arrives. onActivityCreated checks it, and the click
     * handlers index into its lists.
     */
    NearbyModel nearbyData;
    NearbyAdapter adapter;
    private ConvenientBanner banner;
    private TextView bannerTitle;
    /**
     * Written by both onLoaded and AdListCallback, each clearing and refilling it. Banner page
     * positions index straight into it for titles and clicks.
     */
    List<AdModel> adsList = new ArrayList<>();
    private ProgressLayout progressLayout;

    private ImageView avatarView;

    private ImageButton actionButton;
    private ImageView newBadgeView; // Red Dot for Notifications

    private PulldownMenuView pulldownMenu;
    private EditText mSearchBar;

    /**
     * menuIcons and menuTitles are parallel arrays: the entry at the same index pairs one icon
     * with one title.
     */
    private static final int menuIcons[] = new int[] { R.mipmap.nav_bar_create_club, R.mipmap.nav_bar_create_activity };
    private static final int menuTitles[] = new int[] { R.string.create_club, R.string.create_activity };

    /**
     * The default avatar shows while loading, for an empty URI and when loading fails, so the
     * avatar slot is never blank.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_default_avatar)
                .showImageForEmptyUri(R.mipmap.ic_default_avatar)
                .showImageOnFail(R.mipmap.ic_default_avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

    private void initViews(View rootView) {
        bindViews(rootView);

        initListView(rootView);

        // Progress
        progressLayout = (ProgressLayout) rootView.findViewById(R.id.progress_layout);
        // Content stays hidden behind the spinner until a data callback calls showContentIfReady.
        progressLayout.showProgress();
    }

    private void bindViews(View rootView) {
        avatarView = (ImageView) rootView.findViewById(R.id.fragment_nearby_avatar_imageView);
        avatarView.setOnClickListener(this);

        actionButton = (ImageButton) rootView.findViewById(R.id.fragment_nearby_action_button);
        actionButton.setOnClickListener(this);

        mSearchBar = (EditText) rootView.findViewById(R.id.fragment_nearby_searchbar_editText);
        mSearchBar.setOnClickListener(this);

        newBadgeView = (ImageView) rootView.findViewById(R.id.fragment_nearby_new_imageView);

        // The action button's parent view is passed to MenuUtility as the container for the
        // pulldown menu.
        View container = (View) actionButton.getParent();
        setupPulldownMenu(container);

        SessionManager sessionManager = SessionManager.getInstance(getActivity().getApplicationContext());
        // The avatar and badge are only filled in when a session exists. Otherwise the layout
        // defaults stay until the SessionListener callbacks update them.
        if (sessionManager.isLoggedIn()) {
            ImageLoader.getInstance().displayImage(sessionManager.getAvatar(), avatarView, avatarOptions);
            newBadgeView.setVisibility(sessionManager.hasNewNotice() ? View.VISIBLE : View.GONE);
        }
    }

    private void cacheNearbyData(NearbyModel nearbyModel) {
        // The key must match the one loadCachedNearby reads. Only network results reach this
        // method, so cached data is never written back.
        Reservoir.putAsync("nearbyData", nearbyModel, new NearbySavePutCallback(this));
    }

    void setupBanner(List<AdModel> ads) {
        // Called from both the cached and the network path. Each call installs a fresh page set
        // built from the given list.
        banner.setPages(new NearbyBannerHolderCreator(this), ads)
                .setPageIndicator(new int[]{R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        banner.setOnPageChangeListener(this);
        banner.setOnItemClickListener(this);

        // Auto-scroll every 3 seconds
        banner.startTurning(3000);
    }

    private void initListView(View rootView) {
        listView = (StickyListHeadersListView)rootView.findViewById(R.id.fragment_nearby_listView);
        listView.setAreHeadersSticky(false);

        listView.setOnItemClickListener(this);
        listView.getWrappedList().setVerticalScrollBarEnabled(false); // Disable Scrollbar Line
        // Header View
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // It is inflated without a parent because the list attaches it as a header row.
        View v = inflater.inflate(R.layout.header_nearby_banner, null); // Header Slider View
        banner = (ConvenientBanner) v.findViewById(R.id.header_nearby_banner_ads_banner);
        bannerTitle = (TextView) v.findViewById(R.id.header_nearby_banner_ads_textView);
        // The header is added before setAdapter, and it takes the first list positions that
        // onItemClick skips.
        listView.addHeaderView(v);

        // nearbyData may still be null here. onSuccess later supplies the real model through
        // setNearby.
        adapter = new NearbyAdapter(getActivity(), nearbyData, this);
        listView.setAdapter(adapter);
    }

    private void cacheBanners(List<AdModel> adsList) {
        // The key must match loadCachedBanners. NearbySilentPutCallback is used for this write.
        Reservoir.putAsync("nearbyBannerData", adsList, new NearbySilentPutCallback(this));
    }

    private void showMenu() {
        pulldownMenu.show();
    }

    private void setupPulldownMenu(View container) {
        List<String> titles = new ArrayList<>();
        for (int title : menuTitles) {
            titles.add(getString(title));
        }
        // Converts 80dp to pixels and truncates. For example, at density 2.0 it gives 160 px.
        MenuUtility menuUtility = new MenuUtility(getActivity(), menuIcons, titles.toArray(new String[0]), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()), container);
        pulldownMenu = menuUtility.getPulldownMenuView(null);
        pulldownMenu.setMaxTextLength(8);
        // This is an ARGB value with full alpha.
        pulldownMenu.setMenuTextColor(0xFF0073E5);
        pulldownMenu.setSelector(android.R.color.transparent);
        pulldownMenu.setOnMenuItemClickListener(new NearbyMenuItemListener(this));
    }

    /**
     * Returns true when a session exists. Otherwise it starts LoginActivity and returns false, so
     * callers should proceed only on true.
     */
    final boolean checkLoggedIn() {
        boolean loggedIn = SessionManager.getInstance(getActivity().getApplicationContext()).isLoggedIn();
        if (!loggedIn) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            return false;
        }
        return true;
    }

    private void requestAds() {
        // The fragment registers itself as the listener before load, so onLoaded receives the
        // result.
        BannerAdsApi api = new BannerAdsApi();
        api.listener = this;
        api.load();
    }

    private void requestNearbyByLocation() {
        double[] location = new double[2];
        LocationManager locationManager = LocationManager.getInstance(getActivity().getApplicationContext());
        // The array is handed to getLastLocation to fill. Index 0 is then sent as latitude and
        // index 1 as longitude.
        locationManager.getLastLocation(location);
        NearbyRequest request = new NearbyRequest();
        request.callback = this;
        request.userId = SessionManager.getInstance(getActivity().getApplicationContext()).getUserId();
        request.latitude = location[0];
        request.longitude = location[1];
        // The result comes back through onSuccess or onError on this fragment.
        request.execute();
    }

    ///////////////////////////////////////////////////////////////////////////////////

    /*
   * Subscriber for Navigation Header Avatar
   * */
    @Subscriber(tag = "update_nearby_avatar")
    private void updateAuthAvatar(String imageUrl) {
        // Runs when an EventBus post carries the "update_nearby_avatar" tag, with the new image
        // URL as the payload.
        ImageLoader.getInstance().displayImage(imageUrl, avatarView, avatarOptions);
    }

    private void openSearch() {
        Intent intent = new Intent (getActivity(), NearbySearchActivity.class);
        startActivity(intent);
    }

    private void openMe() {
        boolean loggedIn = SessionManager.getInstance(getActivity().getApplicationContext()).isLoggedIn();
        if (loggedIn) {
            Intent intent = new Intent(getActivity(), MeActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), MeActivity.class);
            startActivity(intent);
        }
    }

    private void loadCachedNearby() {
        // Reads from the key that cacheNearbyData writes. NearbyGetCallback receives the result
        // asynchronously.
        Reservoir.getAsync("nearbyData", NearbyModel.class, new NearbyGetCallback(this));
    }

    private void loadCachedBanners() {
        // List<AdModel> loses its element type at runtime, so the TypeToken subclass captures it
        // for deserialization.
        Type type = new AdListTypeToken(this).getType();
        Reservoir.getAsync("nearbyBannerData", type, new AdListCallback(this));
    }

    final void showContentIfReady() {
        // Several callbacks call this. The first one reveals the content, and the check keeps
        // later calls from calling showContent again.
        if (!progressLayout.isContent()) { // Show Content
            progressLayout.showContent();
        }
    }

    //================ Banner Holder ========================= //

    public class BannerHolder implements CBPageAdapter.Holder {
        private ImageView bannerImage;

        private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        @Override
        public View createView(Context context) {
            // A new ImageView is made for each banner page. FIT_XY stretches the ad image to fill
            // the page bounds.
            bannerImage = new ImageView(context);
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            return bannerImage;
        }

        @Override
        public void UpdateUI(Context context, int position, Object adModel) {
            this.bindBanner(context, position, (AdModel) adModel);
        }

        public void bindBanner(Context context, int position, AdModel data) {

            // displayOptions set no loading placeholder, so the default venue image stays visible
            // until the ad image finishes loading.
            bannerImage.setImageResource(R.mipmap.ic_default_venue);

            // The ad's code field is used as the image URI.
            ImageLoader.getInstance().displayImage(data.code, bannerImage, displayOptions);
        }

    }

    // End Banner Holder ================================================//

    @Override
    public void onMoreClubsClick() {
        // Posts the value 1 under the "tab_change" tag for whichever EventBus subscriber handles
        // tab switches. onMoreActivitiesClick posts 2.
        EventBus.getDefault().post(1, "tab_change");
    }

    @Override
    public void onActivityAvatarClick(int index) {
        // The index comes from the adapter's activity row, and the uid of that activity is passed
        // to UserActivity.
        ActivityModel item = nearbyData.actives.get(index);
        Intent intent = new Intent(getActivity(), UserActivity.class);
        intent.putExtra("uid", item.uid);
        startActivity(intent);
    }

    @Override
    public void onUserUpdated(SessionManager sessionManager) {
        // TextUtils.isEmpty covers both null and "", and either one falls back to the bundled
        // default avatar.
        if (TextUtils.isEmpty(sessionManager.getAvatar())) {
            avatarView.setImageResource(R.mipmap.ic_default_avatar);
        } else {
            ImageLoader.getInstance().displayImage(sessionManager.getAvatar(), avatarView, avatarOptions);
        }
    }

    @Override
    public void onSuccess(NearbyModel nearby) {
        // A network result replaces the current model, whether that model came from the cache or
        // not, then it is cached and the list is redrawn.
        nearbyData = nearby;
        adapter.setNearby(nearbyData);
        adapter.notifyDataSetChanged();
        cacheNearbyData(nearbyData);
        showContentIfReady();
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLoaded(List<AdModel> ads) {
        // Clearing before addAll replaces any cached ads rather than appending. Whichever of the
        // cached and network callbacks runs last decides the list.
        adsList.clear();
        adsList.addAll(ads);
        setupBanner(ads);
        onPageSelected(0);   // Explicitly update Title when State Changes
        cacheBanners(adsList);
        showContentIfReady();
    }

    //================ Implement Listener =========================
    @Override
    public void onMoreVenuesClick() {
        Intent moreIntent = new Intent(getActivity(), VenuesActivity.class);
        startActivity(moreIntent);
    }

    @Override
    public void onClubAvatarClick(int index) {
        // Out-of-range indexes are ignored. For example, with 3 clubs, index 3 opens nothing.
        if (index < nearbyData.clubs.size()) {
            ClubModel item = nearbyData.clubs.get(index);
            Intent intent = new Intent (getActivity(), ClubDetailActivity.class);
            intent.putExtra("cid", item.id);
            startActivity(intent);
        }
    }

    /*
    * Notices Badge View
    * */
    @Override
    public void onNoticeChanged(SessionManager sessionManager) {
        // The badge shows only while SessionManager reports a new notice.
        newBadgeView.setVisibility(sessionManager.hasNewNotice() ? View.VISIBLE : View.GONE);
    }

    public void handleStringNotice(String s) {

    }

    @Override
    public void onMoreActivitiesClick() {
        EventBus.getDefault().post(2, "tab_change");
    }

    @Override
    public void onVenueImageClick(int index) {
        // The same bounds guard as for clubs applies, against nearbyData.venues.
        if (index < nearbyData.venues.size()) {
            VenueModel item = nearbyData.venues.get(index);
            Intent intent = new Intent(getActivity(), VenueDetailActivity.class);
            intent.putExtra("vid", item.id);
            startActivity(intent);
        }
    }

    @Override
    public void onLoggedOut(SessionManager sessionManager) {
        // Logging out resets the avatar to the default and hides the badge, whatever notices were
        // pending.
        avatarView.setImageResource(R.mipmap.ic_default_avatar);
        newBadgeView.setVisibility(View.GONE);
    }

    ///////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading runs if either the nearby model or the ad list is missing. A fragment that comes
        // back with both filled skips all four requests.
        if (nearbyData == null || adsList.isEmpty()) {
            // Load Local Copy First & Then Remote Copy
            loadCachedNearby();
            loadCachedBanners();
            // These four calls are asynchronous and can complete in any order. Each result path
            // calls showContentIfReady independently.
            requestAds();
            requestNearbyByLocation();
        }
    }

    //================ Implement Click =========================
    @Override
    public void onClick(View v) {
        // Views are told apart by id because this fragment is the single click listener for all
        // three.
        switch (v.getId()) {
            case R.id.fragment_nearby_avatar_imageView:
                openMe();
                break;
            case R.id.fragment_nearby_action_button:
                showMenu();
                break;
            case R.id.fragment_nearby_searchbar_editText:
                openSearch();
                break;
        }
    }

    @Override //Never Recreate Fragment on Hide/Show
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A reused rootView still belongs to its previous container and must be detached before it
        // is returned, or re-adding it would fail.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            // View setup, EventBus registration and the session listener happen only on this first
            // inflation, so they are not duplicated when the view is reused.
            rootView = inflater.inflate(R.layout.fragment_nearby, container, false);
            initViews(rootView);

            // Subscriber for events
            EventBus.getDefault().register(this);

            SessionManager.getInstance(getActivity().getApplicationContext()).addListener(this);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the two registrations made in onCreateView.
        SessionManager.getInstance(getActivity().getApplicationContext()).removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    //================= Ads Banner ================================

    @Override
    public void onItemClick(int position) {
        // The banner position indexes adsList directly, and the ad's link opens in WebActivity
        // under the "url" extra.
        AdModel ad = adsList.get(position);
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", ad.link);
        startActivity(intent);
    }

    //================Implement Page Select Listener =========================

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This guard covers the case before any ads have loaded, for example when onLoaded or
        // AdListCallback call it with an empty list.
        if (adsList.isEmpty()) {
            return;
        }
        // The position is assumed to be within adsList, because the banner pages were built from
        // the same list.
        AdModel ad = adsList.get(position);
        bannerTitle.setText(ad.title);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //================= 活动列表 ================================

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignore headerClick
        if (position >= 3) {
            NearbyModel nearby = nearbyData;
            // List positions below 3 are header rows and are skipped. Position 3 maps to actives
            // index 0, so position 5 opens actives.get(2).
            long activeId = nearby.actives.get(position - 3).id;
            Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
            intent.putExtra("aid", activeId);
            startActivity(intent);
        }
    }

}
