/*
 * Shows a short toast when a NetworkMonitor broadcast reports the status as UNKNOWN or OFFLINE;
 * other statuses, other actions and intents without extras show nothing.
 */
package com.briredex.lanhou.manager.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.github.pwittchen.reactivenetwork.library.ConnectivityStatus;
import com.briredex.lanhou.R;

/**
 * 专门用于接收网络变化的广播类
 *
 */
public class NetworkReceiver extends BroadcastReceiver {

    private void showNetworkUnavailableToast(Context context, Bundle bundle) {
        if (bundle != null) {
            String status = bundle.getString("status");
            // The "status" extra holds the enum's toString text written by NetworkStatusAction, so
            // it is compared as text; a missing value is null and matches neither status.
            if (ConnectivityStatus.UNKNOWN.toString().equals(status) ||
                    ConnectivityStatus.OFFLINE.toString().equals(status)) {
                Toast.makeText(context, R.string.network_is_unavailable_please_check_the_network_connection, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Intents with any other action are ignored even if they carry a status extra.
        if (NetworkMonitor.BROADCAST_ACTION.equals(intent.getAction())) {
            showNetworkUnavailableToast(context, bundle);
        }
    }
}
