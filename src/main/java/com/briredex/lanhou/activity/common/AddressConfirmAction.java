/*
 * Title bar text action that calls SelectAddressActivity.confirmSelection when tapped, which posts
 * the chosen address and finishes, or shows an error.
 */
package com.briredex.lanhou.activity.common;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class AddressConfirmAction extends TitleBar.TextAction {
    final SelectAddressActivity addressActivity;

    AddressConfirmAction(SelectAddressActivity addressActivity, String name) {
        super(name);
        this.addressActivity = addressActivity;
    }

    @Override
    public void performAction(View view) {
        addressActivity.confirmSelection();
    }
}
