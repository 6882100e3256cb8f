/*
 * Handles a long press on the venue contact text by showing a small dark popup anchored above the
 * pressed view that offers to copy the number. Tapping the popup text hands off to
 * CopyContactClickListener, which receives this listener and the shown dialog so it can read the
 * contact and close the popup afterwards.
 */
package com.briredex.lanhou.activity.venue;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.briredex.lanhou.R;
import com.michael.easydialog.EasyDialog;

class ContactLongClickListener implements View.OnLongClickListener {

    final VenueDetailActivity activity;

    ContactLongClickListener(VenueDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(final View v) {
        // No popup appears when the contact is null or empty.
        if (!TextUtils.isEmpty(activity.detail.contact)) {
            TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.layout_tip_text, null);
            textView.setText(R.string.copy_mobile);
            final EasyDialog dialog = new EasyDialog(activity)
                    .setLayout(textView)
                    .setBackgroundColor(0xFF444444)
                    .setLocationByAttachedView(v)
                    .setGravity(EasyDialog.GRAVITY_TOP)
                    .setTouchOutsideDismiss(true)
                    .setMatchParent(false)
                    .setMarginLeftAndRight(24, 24)
                    .show();
            textView.setOnClickListener(new CopyContactClickListener(this, dialog));
        }
        // The press is reported as consumed in every case, even when no popup was shown, so no
        // ordinary click follows it.
        return true;
    }
}
