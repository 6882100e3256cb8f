/*
 * Lets the user pick a place on a map and returns it to the caller through EventBus. The map
 * starts at the last known location. Every map tap, POI tap or chosen search suggestion moves the
 * single marker there and starts a reverse geocode, whose nearby POIs refill the address list and
 * clear its selection. Typing in the search box requests suggestions, which are shown in a popup
 * below it. Confirming posts the selected list entry and finishes, and onDestroy releases the map,
 * the suggestion search and the geocoder.
 */
package com.briredex.lanhou.activity.common;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 选择位置信息Activity
 */
public class SelectAddressActivity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.OnQueryTextListener, BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener, OnGetSuggestionResultListener {

    // 地图
    private MapView mapView;
    private BaiduMap baiduMap;
    // 搜索建议
    private SuggestionSearch suggestionSearch;
    private SearchView searchView;
    private AddressSuggestionAdapter suggestionAdapter;
    // 逆地址解析，获取给定地理位置的信息
    private GeoCoder geoCoder;
    // 结果
    private ListView resultListView;
    private AddressAdapter addressAdapter;
    /**
     * This is the backing list shared with addressAdapter; it is only refilled in place and never
     * reassigned, so the adapter always sees its current contents.
     */
    private List<AddressAdapter.Address> addresses = new ArrayList<>();

    /**
     * Package-private so SuggestionClickListener can dismiss the popup and read the clicked
     * suggestion; suggestions backs suggestionAdapter and holds only entries with a point.
     */
    ListPopupWindow suggestionPopup;
    List<SuggestionResult.SuggestionInfo> suggestions;

    /**
     * Source of the saved location used as the map's starting point; it is set in onCreate before
     * initMap reads it.
     */
    private LocationManager locationStore;


    /**
     * 根据给定地理坐标显示地理位置
     *
     * @param latLng 地理坐标
     */
    void showLocation(LatLng latLng) {
        MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(14).build());
        baiduMap.setMapStatus(statusUpdate);

        // Clearing all overlays before adding the marker keeps exactly one marker on the map, at
        // the point just centered at zoom 14.
        baiduMap.clear();
        BitmapDescriptor customMarker = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location);
        MarkerOptions option = new MarkerOptions()
                .position(latLng)
                .icon(customMarker);
        baiduMap.addOverlay(option);
    }

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.set_address);
        titleBar.addAction(new AddressConfirmAction(this, getString(R.string.ok)));
        titleBar.setLeftClickListener(new AddressCloseListener(this));
    }

    /**
     * 根据给定地理坐标获得周边地理信息，结果在onGetReverseGeoCodeResult()中返回
     *
     * @param latLng 地理坐标
     */
    void reverseGeocode(LatLng latLng) {
        // Needs geoCoder from initGeoCoder; the answer arrives later in onGetReverseGeoCodeResult
        // and updates only the list, so callers move the marker themselves with showLocation.
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
        reverseGeoCodeOption.location(latLng);
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.activity_select_address_bmapView);
        baiduMap = mapView.getMap();
        baiduMap.setOnMapClickListener(this);

        double[] locations = new double[2];
        locationStore.getLastLocation(locations);
        // A zero in either coordinate counts as no saved location, e.g. {0, 118.2} falls back to
        // the map's current center.
        LatLng latLng = (locations[0] != 0 && locations[1] != 0) ? new LatLng(locations[0], locations[1]) : baiduMap.getMapStatus().target;
        showLocation(latLng);
        reverseGeocode(latLng);
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    private void initSuggestion() {
        // 初始化pop窗口
        suggestions = new ArrayList<>();
        suggestionAdapter = new AddressSuggestionAdapter(this, suggestions);
        searchView = (SearchView) findViewById(R.id.activity_select_address_searchView);
        searchView.setOnQueryTextListener(this);
        // The enabled submit button routes through onQueryTextSubmit, which requests suggestions
        // the same way typing does.
        searchView.setSubmitButtonEnabled(true);
        // sug初始化
        suggestionSearch = SuggestionSearch.newInstance();
        // 设置sug搜索回调
        suggestionSearch.setOnGetSuggestionResultListener(this);

        suggestionPopup = new ListPopupWindow(this);
        suggestionPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        suggestionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        suggestionPopup.setAdapter(suggestionAdapter);
        // A non-modal popup leaves focus in the search box, so the user can keep typing.
        suggestionPopup.setModal(false);
        // INPUT_METHOD_NEEDED lets the popup be shown while the soft keyboard for the search box
        // stays up.
        suggestionPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        suggestionPopup.setOnItemClickListener(new SuggestionClickListener(this));
        suggestionPopup.setOnDismissListener(new PopupDismissListener(this));
        // ListPopupWindow使用锚点策略，作为pop窗口的定位基准
        suggestionPopup.setAnchorView(searchView);
    }

    private void initListView() {
        resultListView = (ListView) findViewById(R.id.activity_select_address_listView);
        addressAdapter = new AddressAdapter(this, addresses);
        resultListView.setAdapter(addressAdapter);
        resultListView.setOnItemClickListener(this);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    public void confirmSelection() {
        // The selection is -1 after each reverse geocode, so this range check fails until a list
        // row is tapped; an empty list always fails it.
        int checkedPosition = addressAdapter.getSelectedPosition();
        if (checkedPosition >= 0 && checkedPosition < addresses.size()) {
            AddressAdapter.Address address = addresses.get(checkedPosition);
            // Subscribers of the "select_address_result" tag receive the Address object; the
            // activity finishes only on this path.
            EventBus.getDefault().post(address, "select_address_result");
            finish();
        } else {
            SVProgressHUD.showErrorWithStatus(this, getString(R.string.please_select_address));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);

        locationStore = LocationManager.getInstance(this.getApplicationContext());

        initTitleBar();
        // initGeoCoder must run before initMap, because initMap calls reverseGeocode on geoCoder;
        // locationStore is already set above for the same reason.
        initGeoCoder();
        initSuggestion();
        initMap();
        initListView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the map view, the suggestion search and the geocoder created in onCreate.
        mapView.onDestroy();
        suggestionSearch.destroy();
        geoCoder.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // A failed or empty geocode leaves the current list and selection untouched.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR)
            return;

        List<PoiInfo> poiList = result.getPoiList();
        if (poiList == null) return;

        // Builds the new rows first and then swaps them into the shared list, e.g. a result with 5
        // POIs replaces any earlier rows with exactly 5.
        List<AddressAdapter.Address> addresses_ = new ArrayList<>();
        for (PoiInfo poiInfo : poiList) {
            AddressAdapter.Address address = new AddressAdapter.Address();
            address.name = poiInfo.name;
            address.address = poiInfo.address;
            address.cityCode = poiInfo.city;
            address.latitude = poiInfo.location.latitude;
            address.longitude = poiInfo.location.longitude;
            addresses_.add(address);
        }

        addresses.clear();
        addresses.addAll(addresses_);

        // A new POI set invalidates the earlier choice, so -1 marks nothing selected until the
        // user taps a row.
        addressAdapter.setSelectedPosition(-1);
        addressAdapter.notifyDataSetChanged();
    }


    @Override
    public void onGetSuggestionResult(SuggestionResult result) {
        // A null result or list keeps the previous suggestions in the popup.
        if (result == null || result.getAllSuggestions() == null) return;

        suggestions.clear();
        for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
            // Suggestions without a point are dropped because picking one passes info.pt straight
            // to showLocation and reverseGeocode.
            if (info.pt != null) {
                suggestions.add(info);
            }
        }
        suggestionAdapter.notifyDataSetChanged();

        // The keyboard stays open, and the popup is laid out so the keyboard does not cover it.
        suggestionPopup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the chosen row for confirmSelection; the map marker does not move.
        addressAdapter.setSelectedPosition(position);
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        showLocation(latLng);
        reverseGeocode(latLng);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        // A tapped map POI is treated like a plain tap at its position.
        showLocation(mapPoi.getPosition());
        reverseGeocode(mapPoi.getPosition());
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause to the map view; onResume forwards resume the same way.
        mapView.onPause();
    }

    @Override
    public boolean onQueryTextChange(String queryText) {
        // Empty text, such as after the box is cleared, sends no request and leaves the popup's
        // old suggestions in place.
        if (!TextUtils.isEmpty(queryText)) {
            // 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
            suggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(queryText).city("唐山市"));
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        if (!TextUtils.isEmpty(queryText)) {
            // 使用建议搜索服务获取建议列表，结果在onGetSuggestionResult()中更新
            suggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(queryText).city("唐山市"));
        }
        // Returning true marks the submit as handled, so SearchView takes no default search
        // action.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
