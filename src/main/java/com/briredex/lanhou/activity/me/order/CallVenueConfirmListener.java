/*
 * Positive-button handler for the call dialog that starts an ACTION_CALL intent for a tel: URI
 * built from the order's contact, e.g. contact 12345 gives tel:12345.
 */
package com.briredex.lanhou.activity.me.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallVenueConfirmListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    CallVenueConfirmListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.activity.order.contact));
        this.activity.startActivity(intent);
    }
}
