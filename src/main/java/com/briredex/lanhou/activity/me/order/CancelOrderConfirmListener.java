/*
 * Positive-button handler for the cancel-order dialog that keeps the chosen order id and passes it
 * to MyOrderActivity.cancelOrder once confirmed.
 */
package com.briredex.lanhou.activity.me.order;

import android.content.DialogInterface;

class CancelOrderConfirmListener implements DialogInterface.OnClickListener {
    final MyOrderActivity activity;
    private final long orderId;

    CancelOrderConfirmListener(MyOrderActivity activity, long orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.cancelOrder(this.orderId);
    }
}
