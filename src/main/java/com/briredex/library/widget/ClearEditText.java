/*
 * Draws a "×" mark in a square at the right end of the field while it is focused and not empty,
 * and empties the field when a tap ends on that square. The square is as wide as the view is tall.
 * onSizeChanged widens the right padding to at least that width so typed text never runs under the
 * mark. onDraw centres the glyph in the square, and onTouchEvent consumes touches that land there.
 */
package com.briredex.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear mark ("×") at its right end while it has focus and text; tapping the
 * mark empties the field.
 */
public class ClearEditText extends EditText {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        markPaint.setColor(0xff999999);
        markPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The mark takes a square as wide as the view is tall, e.g. the last 48 px of a field 48 px
     * high.
     */
    private int markWidth() {
        return getHeight();
    }

    private boolean markShown() {
        return isFocused() && length() > 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keep typed text clear of the mark.
        setPadding(getPaddingLeft(), getPaddingTop(), Math.max(getPaddingRight(), h), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (markShown()) {
            markPaint.setTextSize(getTextSize() * 1.2f);
            // Adding the scroll offsets keeps the mark fixed in the visible area when long text
            // scrolls the canvas.
            float x = getScrollX() + getWidth() - markWidth() / 2f;
            // Subtracting half of descent plus ascent (ascent is negative) centres the glyph
            // vertically instead of resting it on the baseline.
            float y = getScrollY() + getHeight() / 2f - (markPaint.descent() + markPaint.ascent()) / 2f;
            canvas.drawText("\u00d7", x, y, markPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down, move and up in the mark area are all consumed, so the cursor does not move there,
        // and only the up clears the text.
        if (markShown() && event.getX() > getWidth() - markWidth()) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
