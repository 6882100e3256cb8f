package com.briredex.lanhou.activity.activity.create;

import android.view.View;

/**
 * Left title-bar click handler that closes the create activity screen.
 */
class CreateActivityFinishListener implements android.view.View.OnClickListener {
    final CreateActivityActivity activity;

    CreateActivityFinishListener(CreateActivityActivity createactivityactivity)
    {
        activity = createactivityactivity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
