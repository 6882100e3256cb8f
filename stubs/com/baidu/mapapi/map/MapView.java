// Stand-in for the Baidu Map SDK: a plain view (no tiles) that draws the markers and turns taps into coordinates.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Positions use a flat projection around the status target: at zoom z one pixel spans
 * 360 / (256 * 2^z) degrees.
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xe8, 0xee, 0xe0));
        setClickable(true);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * These do nothing here, whereas Baidu's MapView pauses and resumes its map rendering in them.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.setOnMapClickListener(null);
    }

    private double degreesPerPixel() {
        return 360.0 / (256 * Math.pow(2, map.getMapStatus().zoom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LatLng centre = map.getMapStatus().target;
        double scale = degreesPerPixel();
        paint.setColor(Color.rgb(0xd0, 0x30, 0x30));
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (MarkerOptions marker : map.getMarkers()) {
            LatLng p = marker.getPosition();
            if (p == null) continue;
            float x = (float) (getWidth() / 2.0 + (p.longitude - centre.longitude) / scale);
            float y = (float) (getHeight() / 2.0 - (p.latitude - centre.latitude) / scale);
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Baidu's map view pans and zooms on drags and pinches; here each ACTION_UP is taken as a
        // tap at that point, and the map status never changes from touch.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            LatLng centre = map.getMapStatus().target;
            double scale = degreesPerPixel();
            map.click(new LatLng(centre.latitude - (event.getY() - getHeight() / 2.0) * scale,
                    centre.longitude + (event.getX() - getWidth() / 2.0) * scale));
            performClick();
        }
        return true;
    }
}
