/*
 * Screen shown after a successful payment; VenueOrderPayActivity opens it and then finishes
 * itself. It inflates the pay-complete layout and titles the bar with the pay string. It closes
 * through its own finish listeners, from either the title bar's left button or the done button.
 */
package com.briredex.lanhou.activity.venue.order;

import android.os.Bundle;
import android.view.View;

import com.briredex.lanhou.R;
import com.briredex.lanhou.activity.base.BaseActivity;
import com.briredex.library.widget.TitleBar;

public class VenueOrderPayCompleteActivity extends BaseActivity {

    private void initTitleBar() {
        TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.pay);
        titleBar.setLeftClickListener(new PayCompleteFinishListener(this));
    }

    private void initViews() {
        View doneButton = findViewById(R.id.activity_venue_order_pay_complete_done_button);
        doneButton.setOnClickListener(new PayCompleteDoneListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_order_pay_complete);

        initTitleBar();
        initViews();
    }
}
