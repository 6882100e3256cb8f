/*
 * Posted from onResume after a payment; puts the order list into refreshing so it reloads.
 */
package com.briredex.lanhou.activity.me.order;

class MyOrderRefreshTask implements Runnable {
    final MyOrderActivity activity;

    MyOrderRefreshTask(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listView.setRefreshing();
    }
}
