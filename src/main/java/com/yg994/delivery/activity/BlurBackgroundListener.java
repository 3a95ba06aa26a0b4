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

    BlurBackgroundListener(Bitmap bitmap1, View view1, Activity activity1) {
        bitmap = bitmap1;
        view = view1;
        activity = activity1;
    }

    @Override
    public boolean onPreDraw() {
        // the background is set once
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        if (!bitmap.isRecycled()) {
            // crop the bitmap vertically around its center to the view's height, if it is taller
            int i = view.getMeasuredHeight();
            int j = Math.max(0, (bitmap.getHeight() - i) / 2);
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, j, bitmap.getWidth(), bitmap.getHeight() - j * 2);
            if (!bitmap1.equals(bitmap)) {
                bitmap.recycle();
                System.gc();
            }
            view.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap1));
        }
        return true;
    }
}
