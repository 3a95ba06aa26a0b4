/*
 * Adapts a shared LruCache to Volley's ImageLoader.ImageCache for OrderHistoryActivity, so the
 * loader looks up and stores decoded bitmaps by its cache key.
 */
package com.yg994.delivery.activity;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

class OrderHistoryImageCache implements ImageLoader.ImageCache {

    final LruCache cache;
    final OrderHistoryActivity activity;

    OrderHistoryImageCache(OrderHistoryActivity activity, LruCache cache) {
        this.activity = activity;
        this.cache = cache;
    }

    @Override
    public Bitmap getBitmap(String s) {
        // A miss returns null, which makes ImageLoader fetch the image over the network.
        return (Bitmap) cache.get(s);
    }

    @Override
    public void putBitmap(String s, Bitmap bitmap) {
        cache.put(s, bitmap);
    }
}
