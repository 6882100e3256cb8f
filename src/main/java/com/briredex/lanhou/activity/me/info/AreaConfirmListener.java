/*
 * Applies the area picked in the area dialog: shows the area's name and sends the matching
 * district id to the server as the user's new area.
 */
package com.briredex.lanhou.activity.me.info;

import android.content.DialogInterface;

import com.briredex.lanhou.manager.unread.SessionManager;
import com.briredex.lanhou.sdk.user.UpdateUserBasicInfoApi;

class AreaConfirmListener implements DialogInterface.OnClickListener {
    final MyInfoActivity activity;
    private final String[] areaItems;

    AreaConfirmListener(MyInfoActivity activity, String[] areaItems) {
        this.activity = activity;
        this.areaItems = areaItems;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // selectedAreaIndex indexes both areaItems and districts. This works because
        // showAreaDialog builds areaItems from districts in the same order.
        activity.areaTextView.setText(areaItems[activity.selectedAreaIndex]);

        UpdateUserBasicInfoApi api = new UpdateUserBasicInfoApi();
        api.callback = activity;
        api.setUserId(SessionManager.getInstance(activity.getApplication()).getUserId());
        api.setToken(SessionManager.getInstance(activity.getApplicationContext()).getToken());
        // The same city id, 74, that loadDistricts requests.
        api.setCity(74);
        api.setArea(activity.districts.get(activity.selectedAreaIndex).cid);
        api.submit();
    }
}
