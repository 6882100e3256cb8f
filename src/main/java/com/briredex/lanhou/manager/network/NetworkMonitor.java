/*
 * Keeps one process-wide monitor that follows connectivity changes and remembers the latest
 * status. startObserving must be called before any status is known. Until the first event arrives,
 * the status stays UNKNOWN and isConnected returns false. Each change is handled by
 * NetworkStatusAction, which writes the status into this object, calls every registered
 * StatusListener and then sends the status out as a broadcast for NetworkReceiver.
 */
package com.briredex.lanhou.manager.network;

import android.content.Context;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.github.pwittchen.reactivenetwork.library.ReactiveNetwork;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetworkMonitor {

    private static NetworkMonitor instance = null;

    private ReactiveNetwork reactiveNetwork;
    public static final String BROADCAST_ACTION = "com.briredex.lanhou.intent.PROCESS_NETWORK_CHANGED";
    /**
     * Package-private so NetworkStatusAction can overwrite it on every event; it starts as
     * UNKNOWN.
     */
    ConnectivityStatus connectivityStatus = ConnectivityStatus.UNKNOWN;
    Context context;
    /**
     * Copy-on-write list: the loop in NetworkStatusAction walks a snapshot, so a listener can add
     * or remove listeners while being notified without a ConcurrentModificationException.
     */
    Collection<StatusListener> listeners = new CopyOnWriteArrayList<StatusListener>();

    private NetworkMonitor(Context context) {
        this.context = context;
        this.reactiveNetwork = new ReactiveNetwork();
    }

    /**
     * Only the first caller's context is kept; later calls get the same instance whatever context
     * they pass.
     */
    public synchronized static NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor(context);
        }
        return instance;
    }

    /**
     * 开始监听
     */
    public void startObserving() {
        // Subscribes on the io scheduler and delivers on the main thread, so listeners and the
        // broadcast run on the UI thread. The subscription is not kept, and each call adds another
        // one, so calling this twice delivers every change twice.
        reactiveNetwork.observeConnectivity(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NetworkStatusAction(this));
    }

    public void addListener(StatusListener listener) {
        if (listener!=null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(StatusListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnected() {
        return !(connectivityStatus == ConnectivityStatus.OFFLINE ||
                connectivityStatus == ConnectivityStatus.UNKNOWN);
    }

    public interface StatusListener{
        void onStatusChanged(ConnectivityStatus connectivityStatus);
    }

}
