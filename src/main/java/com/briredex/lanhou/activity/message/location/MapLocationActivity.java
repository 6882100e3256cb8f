/*
 * Shows one location on a read-only map with a single marker. The point comes from a
 * LocationMessage passed as the "location" intent extra. Without that extra, the last stored
 * position is used, or the map's default centre when that position is zero. onCreate must read the
 * extra before initMap, which chooses its branch from it.
 */
package com.briredex.lanhou.activity.message.location;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.lanhou.manager.location.LocationManager;
import com.briredex.library.widget.TitleBar;

import io.rong.message.LocationMessage;

public class MapLocationActivity extends BaseActivity {
    private MapView mapView;
    private LocationManager locationStore;
    private BaiduMap baiduMap;
    private LocationMessage locationMessage;
    /**
     * The point the map is centred on and marked at, set once in initMap.
     */
    private LatLng targetLocation;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.map);
        titleBar.setLeftClickListener(new MapLocationCloseListener(this));
    }

    private void addMarker(LatLng point) {
        // Clears existing overlays so only this marker shows.
        baiduMap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location);
        MarkerOptions overlay = new MarkerOptions().position(point).icon(bitmap);
        baiduMap.addOverlay(overlay);
    }

    private void initMap() {

        mapView = (MapView) findViewById(R.id.activity_select_address_bmapView);
        baiduMap = mapView.getMap();

        if (locationMessage == null) {
            double[] location = new double[2];
            locationStore.getLastLocation(location);
            // A zero in either coordinate counts as no stored fix.
            if (location[0] != 0 && location[1] != 0) {
                targetLocation = new LatLng(location[0], location[1]);
            } else {
                targetLocation = baiduMap.getMapStatus().target;
            }
        } else {
            double latitude = locationMessage.getLat() /1000000 * 1000000;
            double longitude = locationMessage.getLng() /1000000 * 1000000;
            targetLocation = new LatLng(latitude,longitude);
        }

        //设置地图中心点&缩放级别
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(targetLocation).zoom(17).build());

        // Zoom 17 is closer than the picker's 14, for viewing a single spot.
        baiduMap.setMapStatus(mapStatusUpdate);
        addMarker(targetLocation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_location_map);
        locationStore = LocationManager.getInstance(getApplicationContext());

        // The extra is read only when present; otherwise locationMessage stays null and initMap
        // falls back to the last known position.
        if (getIntent().hasExtra("location")) {
            locationMessage = getIntent().getParcelableExtra("location");
        }
        initTitleBar();
        initMap();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lifecycle calls are passed on to the map view.
        mapView.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
}
