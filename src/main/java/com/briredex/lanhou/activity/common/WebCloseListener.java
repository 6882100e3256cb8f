/*
 * Finishes WebActivity when the title bar's left button is clicked, closing the page.
 */
package com.briredex.lanhou.activity.common;

import android.view.View;

class WebCloseListener implements View.OnClickListener {
    final WebActivity webActivity;

    WebCloseListener(WebActivity webActivity) {
        this.webActivity = webActivity;
    }

    @Override
    public void onClick(View view) {
        webActivity.finish();
    }
}
