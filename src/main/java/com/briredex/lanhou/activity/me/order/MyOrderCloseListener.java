/*
 * Click handler for the title bar's left button that closes MyOrderActivity by calling finish on
 * it.
 */
package com.briredex.lanhou.activity.me.order;

import android.view.View;

class MyOrderCloseListener implements View.OnClickListener {
    final MyOrderActivity activity;

    MyOrderCloseListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
