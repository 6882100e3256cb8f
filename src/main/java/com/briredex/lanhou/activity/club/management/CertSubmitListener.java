/*
 * Click handler that calls submit() on the ApplicationClubCertActivity it holds each time its
 * bound view is tapped.
 */
package com.briredex.lanhou.activity.club.management;

import android.view.View;

class CertSubmitListener implements View.OnClickListener {

    final ApplicationClubCertActivity activity;

    CertSubmitListener(ApplicationClubCertActivity clubCertActivity) {
        activity = clubCertActivity;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
