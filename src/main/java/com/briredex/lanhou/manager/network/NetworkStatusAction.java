/*
 * Subscriber for the connectivity stream: it stores each status on its NetworkMonitor, calls the
 * listeners, then broadcasts the status text under NetworkMonitor.BROADCAST_ACTION.
 */
package com.briredex.lanhou.manager.network;

import android.content.Intent;
import android.os.Bundle;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;

import rx.functions.Action1;

class NetworkStatusAction implements Action1 {

    final NetworkMonitor owner;

    NetworkStatusAction(NetworkMonitor owner) {
        this.owner = owner;
    }

    public void call(ConnectivityStatus connectivityStatus) {
        // Stored before listeners run, so a listener that calls isConnected already sees the new
        // status.
        owner.connectivityStatus = connectivityStatus;
        for (NetworkMonitor.StatusListener listener : owner.listeners) {
            listener.onStatusChanged(connectivityStatus);
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", owner.connectivityStatus.toString());
        Intent intent = new Intent();
        intent.setAction(NetworkMonitor.BROADCAST_ACTION);
        intent.putExtras(bundle);
        // Only an action is set, so every receiver registered for that action gets it.
        owner.context.sendBroadcast(intent);
    }

    @Override
    public void call(Object o) {
        // Raw Action1 entry point; a value that is not a ConnectivityStatus throws
        // ClassCastException here.
        call((ConnectivityStatus) o);
    }
}
