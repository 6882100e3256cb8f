/*
 * Runnable posted by SystemRemindFragment that puts its list into the refreshing state to start
 * the first load.
 */
package com.briredex.lanhou.activity.me.remind;

class SystemRemindRefreshTask implements Runnable {

    final SystemRemindFragment fragment;

    SystemRemindRefreshTask(SystemRemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.listView.setRefreshing();
    }
}
