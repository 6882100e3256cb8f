/*
 * Process-wide holder for the RongIM location callback that ConversationMapActivity completes when
 * the user sends a place or the send fails.
 */
package com.briredex.lanhou.activity.message.location;

import android.content.Context;

import io.rong.imkit.RongIM;

public class LocationHelper {

    private RongIM.LocationProvider.LocationCallback locationCallback;

    private LocationHelper() {
    }

    public Context context;


    /**
     * getInstance creates an instance without a context when none exists. init always replaces it
     * with a new one holding the given context, so any callback stored before is lost.
     */
    private static LocationHelper instance;

    private LocationHelper(Context context) {
        this.context = context;
        instance = this;
    }


    public static LocationHelper getInstance() {
        if (instance == null) instance = new LocationHelper();
        return instance;
    }

    public static void init(Context context) {
        instance = new LocationHelper(context);
    }

    public void setLocationCallback(RongIM.LocationProvider.LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return locationCallback;
    }


}
