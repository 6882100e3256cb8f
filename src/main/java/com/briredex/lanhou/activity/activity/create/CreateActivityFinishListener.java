/*
 * Click listener that closes the CreateActivityActivity it holds whenever its view is clicked,
 * acting as a back button.
 */
package com.briredex.lanhou.activity.activity.create;

import android.view.View;

class CreateActivityFinishListener implements View.OnClickListener {
    final CreateActivityActivity activity;

    CreateActivityFinishListener(CreateActivityActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
