/*
 * Click handler that closes the ApplicationClubCertActivity it holds by calling finish() whenever
 * its bound view is tapped.
 */
package com.briredex.lanhou.activity.club.management;

import android.view.View;

class CertCloseListener implements View.OnClickListener {

    final ApplicationClubCertActivity activity;

    CertCloseListener(ApplicationClubCertActivity clubCertActivity) {
        activity = clubCertActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
