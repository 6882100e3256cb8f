/*
 * Posted with a 300 ms delay from loadOrders; putting the list into refreshing starts the first
 * order fetch.
 */
package com.briredex.lanhou.activity.me.order;

class MyOrderInitialRefreshTask implements Runnable {
    final MyOrderActivity activity;

    MyOrderInitialRefreshTask(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.listView.setRefreshing();
    }
}
