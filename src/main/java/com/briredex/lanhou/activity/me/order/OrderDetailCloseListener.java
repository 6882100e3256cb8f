/*
 * Click handler for the title bar's left button that closes OrderDetailActivity by calling finish
 * on it.
 */
package com.briredex.lanhou.activity.me.order;

import android.view.View;

class OrderDetailCloseListener implements View.OnClickListener {
    final OrderDetailActivity activity;

    OrderDetailCloseListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
