/*
 * Converts dp and pixels by the system display density and reads screen size in pixels from a
 * context's resources.
 */
package com.lorlevex.news.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/** dp/px conversions and the screen's size. */
public class DisplayUtil {
    public static int convertDpToPixel(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, giving 28.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float pxToDp(int px) {
        // Not rounded: 28 px at density 2.75 gives about 10.18 dp.
        return px / Resources.getSystem().getDisplayMetrics().density;
    }

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Point getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
