/*
 * Rounded image view that paints a video-mark bitmap from resources over its normal content, in
 * the lower-left corner.
 */
package com.briredex.lanhou.library.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.briredex.lanhou.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class VideoCoverImageView extends RoundedImageView {
    private Context context;

    public VideoCoverImageView(Context context) {
        super(context);
        setContext(context);
    }

    public VideoCoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public VideoCoverImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContext(context);
    }

    private void setContext(Context parentContext){
        this.context = parentContext;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();

        Bitmap functionBubble = BitmapFactory.decodeResource(this.context.getResources(), R.mipmap.ic_video_mark);
        // Drawn after super.onDraw so the mark sits on top. It is inset 10 px from the left and
        // bottom edges; for example, a view height of 200 and a bitmap height of 40 put the
        // bitmap's top at y = 150.
        canvas.drawBitmap(functionBubble,10,getHeight()-functionBubble.getHeight()-10,paint);
    }
}
