/*
 * Stores cover bitmaps as PNG entries in a DiskLruCache under the app's private files directory
 * and reads them back at reduced resolution. The cache is opened by the first put or get; when it
 * cannot be opened or the key is unavailable, put stores nothing and get returns null. Each entry
 * holds exactly one value, at index 0. The class has no locking of its own; CoverImageRepository
 * serializes its reads by synchronizing on the instance.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.syritia.blaetterkatalog.android.codebase.app.http.DiskCacheSettings;

import timber.log.Timber;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Disk cache for cover images. Uses {@link com.jakewharton.disklrucache.DiskLruCache} as basis for storing images on
 * disk.
 */
public final class CoverImageDiskCache {
    public static final Companion Companion = new Companion(null);
    /**
     * PNG is lossless, so the quality of 100 passed to compress is ignored and the full-resolution
     * bitmap is stored.
     */
    private static final Bitmap.CompressFormat COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;

    private final Context context;
    /**
     * Null until the first put or get opens it.
     */
    private com.jakewharton.disklrucache.DiskLruCache diskLruCache;

    public CoverImageDiskCache(final Context context) {
        this.context = context;
    }

    /**
     * Puts a bitmap into the disk-lru-cache.
     *
     * @param key  The cache key.
     * @param data The bitmap to put.
     */

    public final void put(String key, Bitmap data) {
        com.jakewharton.disklrucache.DiskLruCache.Editor editor;
        try {
            // Only a null field triggers opening here; a closed but non-null cache is used as it
            // is.
            if (diskLruCache == null) {
                openDiskCache();
            }

            final com.jakewharton.disklrucache.DiskLruCache cache = diskLruCache;
            if (cache == null) {
                return;
            }
            // DiskLruCache returns null while another edit on the same key is still open, and then
            // this bitmap is dropped.
            editor = cache.edit(key);
            if (editor == null) {
                return;
            }
        } catch (IOException e) {
            Timber.e(e, "Unable to open editor on disk-lru cache.");
            return;
        }

        try {
            // On successful compression the journal is flushed and the edit committed; a false
            // result or any exception aborts the edit, so no partial entry is published.
            if (writeBitmap(data, editor)) {
                final com.jakewharton.disklrucache.DiskLruCache cache = diskLruCache;
                if (cache != null) {
                    cache.flush();
                }
                editor.commit();
                Timber.v("image put on disk cache " + key);
            } else {
                editor.abort();
                Timber.w("ERROR on: image put on disk cache " + key);
            }
        } catch (Exception e) {
            Timber.w("ERROR on: image put on disk cache " + key);
            try {
                // A failing abort is ignored, leaving only the earlier warning in the log.
                editor.abort();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Fetches a bitmap from the disk-lru-cache using the key.
     *
     * @param key Key of the image.
     * @return The bitmap, or null if it could not be obtained.
     */
    public final Bitmap get(String key) {
        Bitmap result = null;
        InputStream is = null;
        BufferedInputStream bin = null;
        com.jakewharton.disklrucache.DiskLruCache.Snapshot snapshot;

        try {
            if (diskLruCache == null) {
                openDiskCache();
            }

            final com.jakewharton.disklrucache.DiskLruCache cache = diskLruCache;
            if (cache == null) {
                return null;
            }
            // A null snapshot means the key has no committed entry.
            snapshot = cache.get(key);
            if (snapshot == null) {
                return null;
            }
        } catch (IOException e) {
            Timber.v("Unable to obtain key %s from hard-disk cache.", key);
            return null;
        }

        try {
            is = snapshot.getInputStream(0);
            if (is != null) {
                bin = new BufferedInputStream(is);

                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at half width and half height in 16-bit color, so a stored 800x1200
                // cover comes back as 400x600 using 480000 bytes instead of the 3840000 a full
                // ARGB_8888 decode needs.
                options.inSampleSize = 2;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeStream returns null for data it cannot decode, and get then returns null
                // just as on a miss.
                result = BitmapFactory.decodeStream(bin, null, options);
            }
        } finally {
            try {
                if (is != null) {
                    is.close();
                }

                if (bin != null) {
                    bin.close();
                }

                // Closing the snapshot releases its file handle; a close failure is rethrown
                // unchecked, so get can throw an IOException that its signature does not declare.
                snapshot.close();
            } catch (IOException e) {
                throw rethrowUnchecked(e);
            }
        }

        return result;
    }


    private boolean writeBitmap(Bitmap bitmap, com.jakewharton.disklrucache.DiskLruCache.Editor editor)
            throws IOException, FileNotFoundException {
        BufferedOutputStream os = null;
        boolean compressSucceed = false;
        try {
            os = new BufferedOutputStream(editor.newOutputStream(0));
            // Writes into the entry's single value; the stream is closed even if compress throws,
            // and the boolean result decides between commit and abort in put.
            compressSucceed = bitmap.compress(COMPRESS_FORMAT, 100, os);
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return compressSucceed;
    }

    private void openDiskCache() throws IOException {
        // Open the cache if there is none yet or the current one is closed.
        if (diskLruCache == null || diskLruCache.isClosed()) {
            // Entries live in the cover-url-store folder under the app's private files directory.
            final File dir = new File(context.getFilesDir(), "cover-url-store");

            if (!dir.exists() && !dir.mkdirs()) {
                // The thrown Exception is neither an IOException nor unchecked, so the IOException
                // handlers in put and get do not catch it and it reaches their callers.
                throw rethrowUnchecked(new Exception("Cache-Dir not found and could not be created."));
            }

            // Opened with version 100 and one value per entry, with the size limit taken from
            // DiskCacheSettings for this directory; opening with a different version number makes
            // DiskLruCache discard the existing entries.
            diskLruCache = com.jakewharton.disklrucache.DiskLruCache.open(dir, 100, 1,
                    DiskCacheSettings.Companion.create(dir, 367001600));
        }
    }

    /**
     * Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        // T is inferred as RuntimeException at the call sites, so the erased cast lets any
        // throwable, checked or not, propagate unchanged; the return type only lets callers write
        // throw in front of the call.
        throw (T) throwable;
    }

    /**
     * Holds no members; the public constructor takes a marker argument and only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
