/*
 * Each request is looked up first in the memory map, then in the file cache, and downloaded only
 * when both miss. download writes what it fetched to the file cache and loadBitmap then keeps it
 * in memory, so later calls for the same key are served from memory. loadFile relies on the same
 * path to make sure a file exists before asking for it. evict clears memory entries only; the file
 * cache keeps its entries.
 */
package de.syritia.blaetterkatalog.android.cfl.data.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import de.syritia.blaetterkatalog.android.cfl.domain.cache.BitmapCache;
import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;
import de.syritia.blaetterkatalog.android.cfl.domain.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StreamUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Action;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Images by address: kept in memory and in the file cache under BitmapCache.CacheKeys, downloaded
 * when in neither. A quality above 0 is the largest side wanted, the image is scaled down by a power
 * of two to no less than it. An address that cannot be loaded or decoded gives an IOException.
 */
public class RemoteImageCache implements ImageCache {

    private final BitmapCache fileCache;
    /**
     * Shared by all Singles, which may run on different threads, hence the concurrent map; it
     * never gets a null value because download throws instead of returning null.
     */
    private final Map<String, Bitmap> memory = new ConcurrentHashMap<>();

    public RemoteImageCache(BitmapCache fileCache) {
        this.fileCache = fileCache;
    }

    @Override
    public Single<Bitmap> loadBitmap(final String url, final int quality) {
        return Single.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                // The key joins address and quality, so the same image at two qualities occupies
                // two entries.
                String key = BitmapCache.CacheKeys.buildKey(url, quality);
                Bitmap bitmap = memory.get(key);
                if (bitmap == null) {
                    try {
                        // blockingGet rethrows a failed load as a RuntimeException, and any such
                        // failure is treated as a cache miss.
                        bitmap = fileCache.load(key).blockingGet();
                    } catch (RuntimeException notCached) {
                        bitmap = download(url, quality);
                    }
                    memory.put(key, bitmap);
                }
                return bitmap;
            }
        });
    }

    @Override
    public Single<File> loadFile(final String url) {
        // The flatMap only orders the steps: the file is requested after the quality-0 bitmap has
        // been loaded and, if downloaded, stored under the same key.
        return loadBitmap(url, 0).flatMap(new io.reactivex.functions.Function<Bitmap, io.reactivex.SingleSource<File>>() {
            @Override
            public io.reactivex.SingleSource<File> apply(Bitmap bitmap) {
                return fileCache.getFile(BitmapCache.CacheKeys.buildKey(url, 0));
            }
        });
    }

    @Override
    public Completable evict(final Object entry) {
        return Completable.fromAction(new Action() {
            @Override
            public void run() {
                // Removes every memory key that starts with the quality-0 key of
                // String.valueOf(entry); which other qualities that also matches depends on the
                // format BitmapCache.CacheKeys.buildKey produces.
                memory.keySet().removeIf(key -> key.startsWith(BitmapCache.CacheKeys.buildKey(String.valueOf(entry), 0)));
            }
        });
    }

    private Bitmap download(String url, int quality) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("No image address.");
        }
        InputStream stream = NetworkUtils.openFeedStream(url);
        Bitmap bitmap;
        try {
            // decodeStream returns null rather than throwing when the bytes are not an image it
            // can decode, which the check below catches.
            bitmap = BitmapFactory.decodeStream(stream);
        } finally {
            StreamUtils.closeQuietly(stream);
        }
        if (bitmap == null) {
            throw new IOException("Image '" + url + "' cannot be decoded.");
        }
        if (quality > 0) {
            int sample = 1;
            // Doubles the divisor while the largest side still stays at or above quality after
            // halving: 4000x3000 at quality 1000 gives 4000/2=2000 and 4000/4=1000, both kept,
            // then 4000/8=500 stops, so sample is 4.
            while (Math.max(bitmap.getWidth(), bitmap.getHeight()) / (sample * 2) >= quality) {
                sample *= 2;
            }
            if (sample > 1) {
                // Integer division; Math.max keeps a very thin image at least one pixel wide or
                // high. The example above scales to 1000x750.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / sample), Math.max(1, bitmap.getHeight() / sample), true);
            }
        }
        // Stored under the requested quality's key, so the file cache holds the scaled image, and
        // quality 0 the full one.
        fileCache.store(BitmapCache.CacheKeys.buildKey(url, quality), bitmap);
        return bitmap;
    }
}
