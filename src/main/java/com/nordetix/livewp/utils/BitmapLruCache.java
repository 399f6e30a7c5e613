package com.nordetix.livewp.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps handed from one screen to the next in memory (the cropper's result), by key.
 */
public class BitmapLruCache {

    private static BitmapLruCache instance;

    private final LruCache<String, Bitmap> cache;

    private BitmapLruCache() {
        // a quarter of the heap holds a full-screen crop
        int maxSize = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 4);
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized BitmapLruCache getInstance() {
        if (instance == null) {
            instance = new BitmapLruCache();
        }
        return instance;
    }

    public void addBitmapToCache(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    public Bitmap getBitmapFromMemCache(String key) {
        return cache.get(key);
    }

    /** Forgets every bitmap; they are not recycled, as a caller may still hold one. */
    public void clearCache() {
        cache.evictAll();
    }
}
