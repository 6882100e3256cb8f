/*
 * Keeps the newest fix from the system location service in one shared instance. start subscribes
 * on every enabled provider, with updates delivered on the main looper at most every 60 s or 100
 * m, and seeds lastLocation with each provider's last known fix; stop unsubscribes.
 * getLastLocation copies latitude and longitude out. Every method touching lastLocation or started
 * is synchronized on the instance, since updates and readers may run on different threads.
 */
package com.briredex.lanhou.manager.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Looper;

/**
 * 当前位置
 * start() 后从系统的定位服务接收位置更新，并保存最近一次的位置。
 */
public class LocationManager implements LocationListener {

    /**
     * Passed to requestLocationUpdates as the minimum interval (60000 ms) and minimum distance
     * (100 m) between updates.
     */
    private static final long MIN_TIME_MS = 60 * 1000;
    private static final float MIN_DISTANCE_M = 100;

    private static LocationManager instance;

    /**
     * Fully qualified because this class shadows the platform's name; it may be null if no
     * location service is returned, which start and stop check.
     */
    private final android.location.LocationManager systemManager;
    private Location lastLocation;
    private boolean started;

    private LocationManager(Context context) {
        this.systemManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Only the application context of the first call is kept.
     */
    public static synchronized LocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Listens on every enabled provider; without the location permission nothing is received.
     */
    public synchronized void start() {
        // A second start is a no-op until stop resets the flag.
        if (started || systemManager == null) {
            return;
        }
        started = true;
        // Only providers enabled at this moment are subscribed; onProviderEnabled does nothing, so
        // providers enabled later are not picked up until stop and start.
        for (String provider : systemManager.getProviders(true)) {
            try {
                systemManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this, Looper.getMainLooper());
                // getLastKnownLocation may return null, which onLocationChanged ignores.
                onLocationChanged(systemManager.getLastKnownLocation(provider));
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void stop() {
        if (started && systemManager != null) {
            systemManager.removeUpdates(this);
        }
        started = false;
    }

    /**
     * 获取最近一次的位置
     *
     * @param out out[0] 为纬度，out[1] 为经度；位置未知时为 0
     */
    public synchronized void getLastLocation(double[] out) {
        // out must hold at least two elements; with no fix both are 0.
        out[0] = lastLocation == null ? 0 : lastLocation.getLatitude();
        out[1] = lastLocation == null ? 0 : lastLocation.getLongitude();
    }

    @Override
    public synchronized void onLocationChanged(Location location) {
        // A fix replaces the kept one unless it is older.
        if (location != null && (lastLocation == null || location.getTime() >= lastLocation.getTime())) {
            lastLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
