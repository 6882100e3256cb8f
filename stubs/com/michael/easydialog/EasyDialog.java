// Stand-in for EasyDialog (com.michael.easydialog): a tip bubble with an arrow, shown above or below a view in a transparent full-screen dialog.
package com.michael.easydialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class EasyDialog {
    /** The bubble sits above the attached view, its arrow pointing down. */
    public static final int GRAVITY_TOP = 0;
    /** The bubble sits below the attached view, its arrow pointing up. */
    public static final int GRAVITY_BOTTOM = 1;

    private final Context context;
    private final Dialog dialog;
    private final FrameLayout root;
    private final LinearLayout bubble;
    private final FrameLayout contentBox;
    private final ArrowView arrow;
    private final GradientDrawable background = new GradientDrawable();
    private View attachedView;
    private int gravity = GRAVITY_BOTTOM;
    private boolean touchOutsideDismiss = true;
    private boolean matchParent = true;
    private int marginLeft;
    private int marginRight;

    public EasyDialog(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        root = new FrameLayout(context);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideDismiss) {
                    dismiss();
                }
            }
        });
        bubble = new LinearLayout(context);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setClickable(true);
        contentBox = new FrameLayout(context);
        background.setCornerRadius(4 * density);
        background.setColor(0xFFFFFFFF);
        contentBox.setBackground(background);
        arrow = new ArrowView(context);
        arrow.color = 0xFFFFFFFF;
        root.addView(bubble, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        dialog.setContentView(root);
    }

    public EasyDialog setLayout(View layout) {
        contentBox.removeAllViews();
        contentBox.addView(layout);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        background.setColor(color);
        arrow.color = color;
        arrow.invalidate();
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        attachedView = view;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        touchOutsideDismiss = dismiss;
        dialog.setCancelable(dismiss);
        return this;
    }

    /** True: the bubble spans the screen less the side margins; false: it wraps its content. */
    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /** Side margins in pixels, kept between the bubble and the screen edges. */
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        return this;
    }

    public EasyDialog show() {
        bubble.removeAllViews();
        int arrowSize = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowSize * 2, arrowSize);
        arrow.pointsUp = gravity != GRAVITY_TOP;
        if (arrow.pointsUp) {
            bubble.addView(arrow, arrowParams);
        }
        bubble.addView(contentBox, new LinearLayout.LayoutParams(
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!arrow.pointsUp) {
            bubble.addView(arrow, arrowParams);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bubble.getLayoutParams();
        params.width = matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.leftMargin = matchParent ? marginLeft : 0;
        params.rightMargin = matchParent ? marginRight : 0;
        bubble.setLayoutParams(params);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                place();
            }
        });
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    // Moves the bubble next to the attached view and its arrow over the view's centre.
    private void place() {
        if (attachedView == null || root.getWidth() == 0) {
            return;
        }
        int[] rootPos = new int[2];
        int[] viewPos = new int[2];
        root.getLocationOnScreen(rootPos);
        attachedView.getLocationOnScreen(viewPos);
        int centerX = viewPos[0] - rootPos[0] + attachedView.getWidth() / 2;
        float x = 0;
        if (!matchParent) {
            x = centerX - bubble.getWidth() / 2f;
            x = Math.max(marginLeft, Math.min(x, root.getWidth() - marginRight - bubble.getWidth()));
        }
        float y = gravity == GRAVITY_TOP
                ? viewPos[1] - rootPos[1] - bubble.getHeight()
                : viewPos[1] - rootPos[1] + attachedView.getHeight();
        float left = matchParent ? marginLeft : x;
        if (bubble.getTranslationX() != x || bubble.getTranslationY() != y) {
            bubble.setTranslationX(x);
            bubble.setTranslationY(y);
        }
        float arrowX = centerX - left - arrow.getWidth() / 2f;
        arrowX = Math.max(0, Math.min(arrowX, bubble.getWidth() - arrow.getWidth()));
        if (arrow.getTranslationX() != arrowX) {
            arrow.setTranslationX(arrowX);
        }
    }

    private static final class ArrowView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();
        int color;
        boolean pointsUp;

        ArrowView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            path.reset();
            if (pointsUp) {
                path.moveTo(0, h);
                path.lineTo(w / 2f, 0);
                path.lineTo(w, h);
            } else {
                path.moveTo(0, 0);
                path.lineTo(w / 2f, h);
                path.lineTo(w, 0);
            }
            path.close();
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }
}
