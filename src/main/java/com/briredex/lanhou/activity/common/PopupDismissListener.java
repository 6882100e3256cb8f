/*
 * Receives the dismiss event of the address suggestion popup; its callback does nothing, so a
 * dismissal changes no activity state.
 */
package com.briredex.lanhou.activity.common;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SelectAddressActivity addressActivity;

    PopupDismissListener(SelectAddressActivity addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    public void onDismiss() {
    }
}
