/*
 * Keeps bitmaps in memory under string keys and evicts the least recently used ones, counting
 * capacity in bytes rather than entries.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import android.graphics.Bitmap;

/**
 * A {@link android.support.v4.f.g} implementation for storing
 * {@link android.graphics.Bitmap} instances.
 */
public final class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        return getBitmapSize(key, bitmap);
    }

    protected int getBitmapSize(final String key, final Bitmap bitmap) {
        // A null bitmap counts as zero bytes; a 100x100 ARGB_8888 bitmap counts as 40000.
        return bitmap != null ? bitmap.getByteCount() : 0;
    }
}
