/*
 * Stretches a bitmap to exact target dimensions by drawing it through a scaling matrix onto a new
 * RGB_565 bitmap, which has no alpha channel, so transparency is lost.
 */
package com.lorlevex.news.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class BitmapUtil {

    public static Bitmap bitmapResize(Bitmap b, int newWidth, int newHeight) {
        Bitmap background = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.RGB_565);
        float originalWidth = b.getWidth(), originalHeight = b.getHeight();
        float transformationX = newWidth / originalWidth;
        float transformationY = newHeight / originalHeight;
        float px=newWidth / 2f;
        float py=newHeight / 2f;
        Matrix matrix = new Matrix();
        // The source is drawn centered on (px, py) and scaled about that same point, so its edges
        // land on the target edges. For example, 200x100 to 100x100 gives sx 0.5 and sy 1, and x
        // -50..150 becomes 0..100. Aspect ratio is not kept.
        matrix.setScale(transformationX, transformationY,px,py);
        Canvas canvas = new Canvas(background);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(b, px - originalWidth / 2, py - originalHeight / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return background;
    }
}
