/*
 * Sets a bitmap as a view's background just before the view's first draw, when the view has been
 * measured and its height is known.
 */
package com.yg994.delivery.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

final class BlurBackgroundListener
        implements ViewTreeObserver.OnPreDrawListener {

    final Bitmap bitmap;
    final View view;
    final Activity activity;

    BlurBackgroundListener(Bitmap bitmap, View view, Activity activity) {
        this.bitmap = bitmap;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // the background is set once
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!bitmap.isRecycled()) {
            // crop the bitmap vertically around its center to the view's height, if it is taller
            int viewHeight = view.getMeasuredHeight();
            int top = Math.max(0, (bitmap.getHeight() - viewHeight) / 2);
            // Example: a 1000 px tall bitmap and a 600 px view give top 200 and a crop 600 px
            // tall; a bitmap no taller than the view gives top 0 and the whole image.
            Bitmap cropped = Bitmap.createBitmap(bitmap, 0, top, bitmap.getWidth(), bitmap.getHeight() - top * 2);
            // createBitmap can hand back the source itself when nothing is cut; only a real crop
            // lets the source be recycled, since otherwise it becomes the background.
            if (!cropped.equals(bitmap)) {
                bitmap.recycle();
                System.gc();
            }
            view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), cropped));
        }
        // Returning true lets the current draw pass go ahead.
        return true;
    }
}
