/*
 * Lets the user pick a place on a Baidu map and send it back as a chat location message. Map taps,
 * map POI taps and chosen search suggestions all go through addMarker and reverseGeocode. The
 * reverse-geocode reply refills poiResults, which backs the result list, and clears its selection.
 * Typing in the search box requests suggestions, which are shown in a popup under the box. The
 * title bar's confirm action calls sendLocation, which takes the selected row, builds a
 * LocationMessage with a static map image URI and passes it to the callback held by
 * LocationHelper.
 */
package com.briredex.lanhou.activity.message.location;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.SearchView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bigkoo.svprogresshud.SVProgressHUD;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.adapter.AddressAdapter;
import com.briredex.lanhou.adapter.AddressSuggestionAdapter;
import com.briredex.lanhou.manager.location.LocationManager;
import com.briredex.library.widget.TitleBar;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for result rows, the search box, map taps and geocoder and
 * suggestion replies, so the init methods register this for each of them.
 */
public class ConversationMapActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener {


    /**
     * Set by sendLocation and null before that.
     */
    private LocationMessage locationMessage;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Source of the last stored position, used to centre the map when the screen opens.
     */
    private LocationManager locationStore;
    private ListView listView;
    private AddressAdapter resultAdapter;
    /**
     * 所有的查询结果
     */
    private List<AddressAdapter.Address> poiResults = new ArrayList<>();
    private GeoCoder geoCoder;
    private SearchView searchView;
    private SuggestionSearch suggestionSearch;
    private AddressSuggestionAdapter suggestionAdapter;
    /**
     * Holds only suggestions that carry coordinates; it is package-visible so
     * SuggestionItemClickListener can read the tapped entry by its position in the popup.
     */
    List<SuggestionResult.SuggestionInfo> suggestions;
    /**
     * Dropdown under the search box; SuggestionItemClickListener also dismisses it.
     */
    ListPopupWindow suggestionPopup;


    /**
     * 添加地图标记
     *
     * @param point 位置
     */
    void addMarker(LatLng point) {
        // Clearing all overlays first keeps at most one marker on the map, the most recently
        // picked point.
        baiduMap.clear();
        // 构建图标信息
        BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location);
        MarkerOptions options = new MarkerOptions().position(point).icon(bd);
        // 在地图上添加Marker，并显示
        baiduMap.addOverlay(options);
    }


    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.set_address);
        // The confirm action calls sendLocation; the left button closes the screen without
        // sending.
        titleBar.addAction(new SendLocationAction(this, getString(R.string.ok)));
        titleBar.setLeftClickListener(new ConversationMapCloseListener(this));
    }


    /**
     * 反地理编码
     *
     * @param point 位置
     */
    void reverseGeocode(LatLng point) {
        // 反Geo搜索 发起反地理编码请求(经纬度->地址信息)
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(point);
        // The reply comes back later in onGetReverseGeoCodeResult; geoCoder must already exist, so
        // initGeoCoder has to run before any call here.
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }


    private void initMap() {
        mapView = (MapView) findViewById(R.id.activity_select_address_bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(this);
        double[] location = new double[2];
        // Fills the array in place, latitude first and then longitude, as the LatLng below reads
        // it.
        locationStore.getLastLocation(location);

        LatLng latLng;
        // A zero in either coordinate is treated as no stored fix, and the map's current centre is
        // used instead.
        if (location[0] != 0 && location[1] != 0) {
            latLng = new LatLng(location[0], location[1]);
        } else {
            latLng = baiduMap.getMapStatus().target;
        }
        //设置地图中心点&缩放级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(latLng).zoom(14).build());
        baiduMap.setMapStatus(mapStatusUpdate);

        // Marking and geocoding the start point fills the result list before the user taps
        // anything.
        addMarker(latLng);
        reverseGeocode(latLng);
    }


    private void initGeoCoder() {
        //初始化GeoCoder查询工具
        geoCoder = GeoCoder.newInstance();
        // Replies to reverseGeocode come back to this activity's onGetReverseGeoCodeResult.
        geoCoder.setOnGetGeoCodeResultListener(this);
    }


    private void initSuggestion() {
        suggestions = new ArrayList<>();
        suggestionAdapter = new AddressSuggestionAdapter(this, suggestions);
        searchView = (SearchView) findViewById(R.id.activity_select_address_searchView);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        //初始化提示搜索工具
        suggestionSearch = SuggestionSearch.newInstance();
        // Suggestion replies arrive in onGetSuggestionResult.
        suggestionSearch.setOnGetSuggestionResultListener(this);

        suggestionPopup = new ListPopupWindow(this);
        suggestionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        suggestionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestionPopup.setAdapter(suggestionAdapter);
        // A non-modal popup leaves focus in the search box, so the user can keep typing.
        suggestionPopup.setModal(false);
        suggestionPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);

        suggestionPopup.setOnItemClickListener(new SuggestionItemClickListener(this));
        suggestionPopup.setOnDismissListener(new SuggestionDismissListener(this));
        // Anchoring to the search view places the list directly below it.
        suggestionPopup.setAnchorView(searchView);
    }


    private void initResultList() {
        listView = (ListView) findViewById(R.id.activity_select_address_listView);
        resultAdapter = new AddressAdapter(this, poiResults);
        listView.setAdapter(resultAdapter);
        // Tapping a row only changes the selection; the title bar action does the sending.
        listView.setOnItemClickListener(this);
    }

    /**
     * 隐藏键盘
     */
    final void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search view's window token, so initSuggestion must have run before this is
        // called.
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }


    public void sendLocation() {

        int pos = resultAdapter.getSelectedPosition();
        // A negative position means no row is picked, and every new reverse-geocode result resets
        // it to -1. The size check also rejects an index left over from a longer list. For
        // example, with 3 results and selection -1 the user sees an error and nothing is sent.
        if (pos < 0 || pos>= poiResults.size()) {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.please_select_address));
            return;
        }
        AddressAdapter.Address address = poiResults.get(pos);

        // Builds a static map image request centred on the pick, with a marker on it. The code
        // writes longitude before latitude, so latitude 39.6 and longitude 118.2 give "118.2,39.6"
        // for both center and markers. The image is 240 by 240 at zoom 16.
        Uri uri = Uri.parse("http://api.map.baidu.com/staticimage/v2").buildUpon()
                .appendQueryParameter("ak", "YOUR_BAIDU_MAP_AK")
                .appendQueryParameter("center", address.longitude + "," + address.latitude)
                .appendQueryParameter("markers", address.longitude + "," + address.latitude)
                .appendQueryParameter("width", "240")
                .appendQueryParameter("height", "240")
                .appendQueryParameter("zoom", "16")
                .build();

        // These arguments go latitude first, the reverse of the order in the URI parameters.
        locationMessage = LocationMessage.obtain(address.latitude, address.longitude, address.name, uri);

        if (locationMessage != null) {
            // The stored callback is cleared after success, so getLocationCallback returns null
            // until a new one is set.
            LocationHelper.getInstance().getLocationCallback().onSuccess(locationMessage);
            LocationHelper.getInstance().setLocationCallback((RongIM.LocationProvider.LocationCallback) null);
            finish();
        } else {
            LocationHelper.getInstance().getLocationCallback().onFailure("定位失败");
        }
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        // Must be set before initMap, which reads the last location from it.
        locationStore = LocationManager.getInstance(getApplicationContext());
        initTitleBar();
        // initGeoCoder runs before initMap because initMap starts a reverse geocode;
        // initSuggestion sets searchView, which hideKeyboard needs.
        initGeoCoder();
        initSuggestion();
        initMap();
        initResultList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view and both search tools created in onCreate.
        mapView.onDestroy();
        suggestionSearch.destroy();
        geoCoder.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or empty reply leaves the current list and selection as they were.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return;
        }
        List<PoiInfo> places = result.getPoiList();
        if (places == null) {
            return;
        }
        List<AddressAdapter.Address> addresses = new ArrayList<>();
        for (PoiInfo place : places) {
            AddressAdapter.Address address = new AddressAdapter.Address();
            address.name = place.name;
            address.address = place.address;
            address.cityCode = place.city;
            address.latitude = place.location.latitude;
            address.longitude = place.location.longitude;
            addresses.add(address);
        }
        // The list given to resultAdapter in initResultList is refilled in place rather than
        // replaced.
        poiResults.clear();
        poiResults.addAll(addresses);
        // The old index pointed into the previous list, so the selection is reset, and
        // sendLocation refuses to send until the user picks a new row.
        resultAdapter.setSelectedPosition(-1);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetSuggestionResult(SuggestionResult suggestionResult) {
        // A null reply or list keeps the previous suggestions on screen.
        if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
            return;
        }
        suggestions.clear();
        for (SuggestionResult.SuggestionInfo suggestionInfo : suggestionResult.getAllSuggestions()) {
            // Entries without coordinates are dropped because picking one passes pt to addMarker
            // and reverseGeocode.
            if (suggestionInfo.pt != null) {
                suggestions.add(suggestionInfo);
            }
        }
        suggestionAdapter.notifyDataSetChanged();
        // The keyboard stays open, and the popup is laid out so the keyboard does not cover it.
        suggestionPopup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Remembers the tapped row for sendLocation and rebinds the list with the new selection.
        resultAdapter.setSelectedPosition(i);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMapClick(LatLng point) {
        // Moves the marker and replaces the result list with places near the tapped point.
        addMarker(point);
        reverseGeocode(point);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // A tapped map POI is handled like a plain tap at its position.
        addMarker(mapPoi.getPosition());
        reverseGeocode(mapPoi.getPosition());
        return true;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The map view follows the activity lifecycle through onPause, onResume and onDestroy.
        mapView.onPause();
    }


    @Override
    public boolean onQueryTextChange(String query) {
        if (!TextUtils.isEmpty(query)) {
            // Each non-empty change requests suggestions limited to one fixed city. Clearing the
            // box sends nothing and leaves the popup as it is.
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(query).city("唐山市"));
        }

        return true;
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        if (!TextUtils.isEmpty(query)) {
            // Submitting sends the same suggestion request, not a separate search; returning true
            // marks the submit as handled.
            suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(query).city("唐山市"));
        }
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
