/*
 * Converts dp to pixels using the display density and rounds the result. For example, 3dp at
 * density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.briredex.library.helper;

import android.content.Context;

/**
 * Unit conversion for the screen's density.
 */
public class DensityHelper {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
