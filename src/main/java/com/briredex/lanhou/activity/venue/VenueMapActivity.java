/*
 * Shows a venue's position on a map, using latitude and longitude passed as double extras.
 * onCreate reads the coordinates, sets the title bar and then initMap centres the map and drops a
 * location marker. The resume, pause and destroy callbacks are forwarded to the map view, which
 * needs these calls to follow the activity's lifecycle.
 */
package com.briredex.lanhou.activity.venue;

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
import com.briredex.library.widget.TitleBar;

public class VenueMapActivity extends BaseActivity {

    private MapView mapView;
    private BaiduMap baiduMap;
    private double latitude;
    private double longitude;

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar
        ) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.venues);
        titleBar.setLeftClickListener(new MapBackClickListener(this));
    }

    private void initMap() {
        mapView = (MapView) findViewById(R.id.activity_venue_map_bmapView);
        baiduMap = mapView.getMap();
        // A coordinate of exactly 0 is treated as missing: if either value is 0, as happens when
        // VenueDetailActivity could not parse one, the map keeps its default view and no marker is
        // added.
        if (latitude != 0 && longitude != 0) {
            LatLng latLng = new LatLng(latitude, longitude);
            // Centres on the venue at zoom level 14.
            MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(14).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location);
            MarkerOptions overlayOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
            baiduMap.addOverlay(overlayOptions);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_map);
        // Missing extras read as 0, which initMap treats as no location.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        initTitleBar();
        initMap();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is resumed after the activity and paused or destroyed before it, mirroring
        // the activity's own order.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

}
