/*
 * Runnable posted by MyRemindFragment that puts its list into the refreshing state, which starts
 * the first load.
 */
package com.briredex.lanhou.activity.me.remind;

class MyRemindRefreshTask implements Runnable {

    final MyRemindFragment fragment;

    MyRemindRefreshTask(MyRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.listView.setRefreshing();
    }
}
