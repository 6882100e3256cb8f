// Stand-in for AndroidProgressLayout (com.github.androidprogresslayout): a RelativeLayout whose children are the content, switched with a spinner or an error text.
package com.github.androidprogresslayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ProgressLayout extends RelativeLayout {
    private static final int CONTENT = 0;
    private static final int PROGRESS = 1;
    private static final int ERROR = 2;

    private final ProgressBar progressBar;
    private final TextView errorTextView;
    private int state = CONTENT;
    private final Map<View, Integer> hiddenContent = new HashMap<>();

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutParams centered = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centered.addRule(CENTER_IN_PARENT);
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, centered);

        LayoutParams centeredText = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centeredText.addRule(CENTER_IN_PARENT);
        errorTextView = new TextView(context);
        errorTextView.setGravity(Gravity.CENTER);
        errorTextView.setTextColor(Color.GRAY);
        errorTextView.setTextSize(16);
        errorTextView.setVisibility(GONE);
        addView(errorTextView, centeredText);
    }

    public void showProgress() {
        show(PROGRESS);
    }

    public void showContent() {
        show(CONTENT);
    }

    public void showErrorText(String error) {
        errorTextView.setText(error);
        show(ERROR);
    }

    public boolean isProgress() {
        return state == PROGRESS;
    }

    public boolean isContent() {
        return state == CONTENT;
    }

    private void show(int newState) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == progressBar || child == errorTextView) {
                continue;
            }
            // Content children get back the visibility they had when they were hidden.
            if (newState == CONTENT) {
                Integer saved = hiddenContent.remove(child);
                if (saved != null) {
                    child.setVisibility(saved);
                }
            } else {
                if (!hiddenContent.containsKey(child)) {
                    hiddenContent.put(child, child.getVisibility());
                }
                child.setVisibility(GONE);
            }
        }
        state = newState;
        progressBar.setVisibility(newState == PROGRESS ? VISIBLE : GONE);
        errorTextView.setVisibility(newState == ERROR ? VISIBLE : GONE);
        // The overlays were added first; keep them above the content.
        progressBar.bringToFront();
        errorTextView.bringToFront();
    }
}
