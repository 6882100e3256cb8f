// Stand-in for android-empty-layout (com.kanak.emptylayout): the list's empty view, showing a spinner or a message while the list has no rows.
package com.kanak.emptylayout;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class EmptyLayout {
    private final FrameLayout view;
    private final ProgressBar progressBar;
    private final TextView messageView;

    /**
     * Adds its view beside the list in the list's parent and makes it the list's empty view, so it
     * shows only while the adapter is empty. Nothing is drawn in it until showLoading or showEmpty.
     */
    public EmptyLayout(Context context, AbsListView listView) {
        view = new FrameLayout(context);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        view.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.GRAY);
        messageView.setTextSize(16);
        messageView.setVisibility(View.GONE);
        view.addView(messageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent != null) {
            parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        listView.setEmptyView(view);
    }

    public void setEmptyMessage(String message) {
        messageView.setText(message);
    }

    public void showEmpty() {
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        messageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }
}
