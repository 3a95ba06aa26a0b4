/*
 * Lets Volley's ImageLoader read and write bitmaps through a raw support LruCache, keyed by the
 * string Volley passes in.
 */
package com.yg994.delivery.activity;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

/**
 * Bridges support cache to Volley ImageLoader interface.
 */
class BitmapCacheAdapter implements ImageLoader.ImageCache {
    final TaskActivity activity;
    final android.support.v4.util.LruCache cache;

    BitmapCacheAdapter(TaskActivity activity, android.support.v4.util.LruCache cache) {
        this.activity = activity;
        this.cache = cache;
    }

    @Override
    public Bitmap getBitmap(String url) {
        // A miss returns null, and the raw cache type is why the cast is needed.
        return (Bitmap) cache.get(url);
    }

    @Override
    public void putBitmap(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
