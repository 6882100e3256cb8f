// Stand-in for the Baidu Map SDK: the map model, keeping its status and markers.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final MapView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapClickListener clickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    /**
     * Baidu's addOverlay accepts any OverlayOptions and returns an Overlay; this stub takes only
     * markers and hands back the same options object.
     */
    public MarkerOptions addOverlay(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
        return options;
    }

    public List<MarkerOptions> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.clickListener = listener;
    }

    void click(LatLng point) {
        if (clickListener != null) clickListener.onMapClick(point);
    }
}
