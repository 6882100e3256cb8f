/*
 * Text button in FeedbackActivity's title bar whose label is passed in; pressing it calls
 * submitFeedback on the held activity.
 */
package com.briredex.lanhou.activity.me.settings;

import android.view.View;

import com.briredex.library.widget.TitleBar;

class FeedbackTitleAction extends TitleBar.TextAction {

    final FeedbackActivity activity;

    FeedbackTitleAction(FeedbackActivity activity, String s) {
        super(s);

        this.activity = activity;
    }

    @Override
    public void performAction(View view) {
        activity.submitFeedback();
    }
}
