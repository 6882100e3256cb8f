// Stand-in for the Baidu Map SDK (no geocoding service): answers a reverse geocode with one place at the given point, named by its coordinates.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The result is posted to the main thread; a request without a location finds nothing. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final LatLng location = option.location;
        List<PoiInfo> places = null;
        if (location != null) {
            PoiInfo place = new PoiInfo();
            place.name = String.format(Locale.US, "%.6f, %.6f", location.latitude, location.longitude);
            place.address = place.name;
            place.city = "";
            place.location = location;
            places = new ArrayList<>();
            places.add(place);
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(places);
        if (places == null) result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
