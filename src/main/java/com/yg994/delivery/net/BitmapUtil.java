/*
 * Scales a bitmap to an exact width and height with filtering on.
 */
package com.yg994.delivery.net;

import android.graphics.Bitmap;

public class BitmapUtil {
    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
