/*
 * Closes the address selection screen when the title bar's left button is clicked, finishing the
 * activity without posting any result.
 */
package com.briredex.lanhou.activity.common;

import android.view.View;

class AddressCloseListener implements View.OnClickListener {
    final SelectAddressActivity addressActivity;

    AddressCloseListener(SelectAddressActivity addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    public void onClick(View view) {
        addressActivity.finish();
    }
}
