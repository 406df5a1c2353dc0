package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.squareup.picasso.RequestCreator;

import de.syritia.blaetterkatalog.android.codebase.app.http.FilesystemEncoder;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

import timber.log.Timber;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.io.File;

/**
 * An {@link CoverImageLoader} implementation
 * that loads covers from a remote url.
 */
public final class CoverImageRepository implements CoverImageLoader {
    /**
     * Context
     */
    private final Context context;
    /**
     * A {@link CoverImageCacheService} that has access
     * to shared-resources that are employed when loading
     * covers.
     */
    private final CoverImageCacheService coverImageCacheService;

    private final CoverRequestCache coverImageRequestCache;

    private final CoverImageDiskCache diskCache;

    private final android.support.v4.util.LruCache<String, Bitmap> memoryCache;

    /**
     * Holds downloaded covers, each named by the MD5 hex of the element identifier. It is checked
     * before any cache.
     */
    private final File coverStorageDirectory;

    public CoverImageRepository(final Context context,
                                final CoverImageCacheService coverImageCacheService,
                                final CoverRequestCache coverImageRequestCache,
                                final File coverStorageDirectory) {
        this.context = context;
        this.coverImageCacheService = coverImageCacheService;
        this.coverImageRequestCache = coverImageRequestCache;
        this.coverStorageDirectory = coverStorageDirectory;

        diskCache = new CoverImageDiskCache(this.context);

        // maxMemory is the heap ceiling in bytes, and a sixth of it is the memory cache budget. A
        // 256 MiB heap gives 44,739,242 bytes, about 42.7 MiB.
        final int memCache = (int) Runtime.getRuntime().maxMemory();
        final int cacheSize = memCache / 6;

        memoryCache = new BitmapLruCache(cacheSize);
    }

    @Override
    public Completable clearCache() {

        // Exceptions from clearing are caught and handed to the emitter instead of being thrown
        // from subscribe. The disk cache and downloaded files are left untouched.
        return Completable.create((io.reactivex.CompletableOnSubscribe) emitter -> {
            try {
                memoryCache.evictAll();
                coverImageCacheService.clear();

                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    /**
     * Loads a cover for an element.
     *
     * @param element The {@link Element2} which cover should be loaded. Must
     *                not be null. Make sure that an URL is supplied by
     *                the element.
     * @return An {@link n} emitting the cover.
     */
    @Override
    public Observable<Bitmap> loadCover(final Element2 element,
                               final Integer maximumWidth) {
        // Argument errors are returned as failed streams, not thrown, so callers see them only on
        // subscribe.
        if (element == null) {
            return Observable.error(new IllegalArgumentException("Element must not be null."));
        }

        // The null check must come first because isBlank dereferences its argument.
        if (element.getCoverUrl() == null || isBlank(element.getCoverUrl())) {
            return Observable.error(new IllegalArgumentException("Cover-URL for element must not be null or empty."));
        }

        final Uri imageUri;
        try {
            // Construct image-uri with parameters.
            final Uri baseUri = Uri.parse(element.getCoverUrl());
            // Widths 1 to 399 request ctype=small. Null, zero, negative or 400 and above load the
            // plain URL. A positive width still becomes part of the cache key.
            if (maximumWidth != null && maximumWidth > 0 && maximumWidth < 400) {
                imageUri = baseUri.buildUpon().appendQueryParameter("ctype", "small").build();
            } else {
                imageUri = baseUri;
            }
        } catch (Exception e) {
            return Observable.error(e);
        }

        // The key source includes ctype, so the small and full variants get separate cache and
        // request-cache entries.
        final String uri = imageUri.toString();
        final String name = element.getName();

        // Create the observable that loads the cover.
        return Observable.create((emitter) -> {
            boolean throwable = false;
            boolean cacheHit = false;

            if (emitter.isDisposed()) {
                return;
            }

            Timber.d("Target: '%s' with imageUri: '%s' and maximumWidth: '%d' requested.", name, uri, maximumWidth);

            // First try and see if the downloaded file
            // already exists on disk...
            final File targetFile = new File(
                    coverStorageDirectory,
                    FilesystemEncoder.md5Hex(element.getIdentifier()));

            // A downloaded file beats every cache and ends the stream. It is decoded at full size
            // whatever maximumWidth is. If decoding fails, loading falls through to the caches.
            if (targetFile.isFile() && !emitter.isDisposed()) {
                final Bitmap bmp = BitmapFactory.decodeFile(targetFile.getAbsolutePath());
                if (bmp != null) {
                    Timber.v("Target: '%s' answered from downloaded item.", name);
                    emitter.onNext(bmp);
                    emitter.onComplete();
                    return;
                }
            }

            // A cache hit emits a bitmap but does not end the stream. Picasso is still asked
            // below, so a subscriber can receive two bitmaps.
            cacheHit = loadFromCaches(cacheHit, emitter, uri, maximumWidth, name);
            if (!cacheHit) {
                // image wasn't found in any cache so we shouldn't have such a thing in our request-cache.
                coverImageRequestCache.removeRequest(uri);
            }

            if (!emitter.isDisposed()) {
                // Try and fetch the cover with picasso, even if a cache was hit before.
                try {
                    final Bitmap bmp = fetchFromPicasso(uri, maximumWidth).blockingGet();
                    Timber.v("Target: '%s' answered from picasso.", name);
                    emitter.onNext(bmp);

                    if (!emitter.isDisposed()) {
                        Timber.v("Target: '%s' putting cover into caches.", name);
                        // Only a successful fetch is written back, under the same width-specific
                        // key the lookups use.
                        diskCache.put(buildCacheKey(uri, maximumWidth), bmp);
                        memoryCache.put(buildCacheKey(uri, maximumWidth), bmp);
                    }
                } catch (Exception e) {
                    // A 304 carries no image, so the only source left is the caches. This branch
                    // matches on the exception message text.
                    if (e.getMessage() != null && e.getMessage().contains("HTTP 304")) {
                        Timber.d("Target: '%s' hit HTTP 304 (cache was hit before: %b).", name, cacheHit);

                        // Wait briefly, then try the caches again.
                        try {
                            // Waits 500 ms on the subscribing thread before the second cache pass.
                            // An interrupt ends the wait early, and the flag is restored.
                            Thread.sleep(500);
                        } catch (InterruptedException ignored) {
                            Thread.currentThread().interrupt();
                        }

                        // cacheHit stays true if the first pass hit, because it is passed in and
                        // only ever raised.
                        cacheHit = loadFromCaches(cacheHit, emitter, uri, maximumWidth, name);
                    } else {
                        Timber.d("Target: '%s' failed from picasso '%s' (cache was hit before: %b).",
                                name,
                                e.getMessage(),
                                cacheHit);
                        // This becomes an error below only if no cache has emitted a bitmap. A 304
                        // with both caches empty completes with no bitmap.
                        throwable = true;
                    }
                }
            }

            // Finally if picasso failed and no cache was hit
            // signal an error, otherwise signal completeness.
            if (throwable && !cacheHit) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new IllegalArgumentException("Unable to obtain any image for " + imageUri + "."));
                }
            } else if (!emitter.isDisposed()) {
                emitter.onComplete();
            }
        });
    }

    /**
     * cacheHit is only ever raised, never cleared. When it is already true, only memory is tried
     * and the disk cache is skipped.
     */
    private boolean loadFromCaches(boolean cacheHit,
                                   final ObservableEmitter<Bitmap> emitter,
                                   final String uri,
                                   final Integer maximumWidth,
                                   final String name) {
        // Try and obtain cached cover from memory cache.
        cacheHit = tryMemoryCache(emitter, uri, maximumWidth, name, cacheHit);

        // Try and obtain cached cover from disk-lru-cache
        if (!cacheHit && !emitter.isDisposed()) {
            cacheHit = tryDiskCache(uri, maximumWidth, name, emitter, cacheHit);
        }
        return cacheHit;
    }

    /**
     * A disk hit is copied into the memory cache so the next lookup stops at memory.
     */
    private boolean tryDiskCache(final String uri,
                                 final Integer maximumWidth,
                                 final String name,
                                 final ObservableEmitter<Bitmap> emitter,
                                 boolean cacheHit) {
        try {
            final Bitmap bmp = loadFromDiskCache(uri, maximumWidth).blockingGet();
            cacheHit = true;
            Timber.v("Target: '%s' answered from hard-disk cache.", name);
            emitter.onNext(bmp);

            if (!emitter.isDisposed()) {
                memoryCache.put(buildCacheKey(uri, maximumWidth), bmp);
            }

        } catch (Exception e) {
            Timber.d("Target: '%s' Could not resolve from harddisk-cache: %s", name, e.getMessage());
        }
        return cacheHit;
    }

    private boolean tryMemoryCache(final ObservableEmitter<Bitmap> emitter,
                                   final String uri,
                                   final Integer maximumWidth,
                                   final String name,
                                   boolean cacheHit) {
        if (!emitter.isDisposed()) {
            try {
                final Bitmap bmp = loadFromMemoryCache(uri, maximumWidth).blockingGet();
                cacheHit = true;
                Timber.v("Target: '%s' answered from memory cache.", name);
                emitter.onNext(bmp);
            } catch (Exception e) {
                Timber.d("Target: '%s' Could not resolve from memory-cache: %s", name, e.getMessage());

            }
        }
        return cacheHit;
    }

    /**
     * Loads a bitmap from the memory cache.
     *
     * @param uri The image-uri/key.
     * @return A {@link w} with a bitmap.
     */
    private Single<Bitmap> loadFromMemoryCache(final String uri,
                                          final Integer maximumWidth) {
        return Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            synchronized (memoryCache) {
                final Bitmap image = memoryCache.get(buildCacheKey(uri, maximumWidth));
                // A miss is reported as an error, not an empty result, so callers treat any
                // exception as a miss.
                if (image == null) {
                    emitter.onError(new IllegalArgumentException(uri + " not found in Memory-Cache."));
                } else {
                    emitter.onSuccess(image);
                }
            }
        });
    }

    private Single<Bitmap> loadFromDiskCache(final String uri,
                                        final Integer maximumWidth) {
        return Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            synchronized (diskCache) {
                try {
                    final Bitmap image = diskCache.get(buildCacheKey(uri, maximumWidth));

                    if (image != null) {
                        emitter.onSuccess(image);
                    } else {
                        emitter.onError(new IllegalArgumentException(uri + " not found in Hard-Disk cache."));
                    }
                } catch (Exception e) {
                    // Any failure while reading becomes an error of the returned single, including
                    // an unchecked one from closing the snapshot.
                    emitter.onError(new IllegalStateException("Error calling getBitmap() on Disk-Lru-Cache", e));
                }
            }
        });
    }

    /**
     * Fetches a cover from the picasso instance wrapped under a single.
     *
     * @param uri          The uri to load the cover from. Must not be null.
     * @param maximumWidth The maximum width the loaded cover should have.
     * @return An {@link w} - or a {@link w} resolved with an exception.
     */
    private Single<Bitmap> fetchFromPicasso(final String uri, final Integer maximumWidth) {
        // loadCover builds uri from a parsed Uri, so it is not null here.
        if (isBlank(uri)) {
            return Single.error((Throwable) new IllegalArgumentException("Image-Uri must not be null or empty."));
        }

        return Single.create((SingleOnSubscribe<Bitmap>) (emitter) -> {
            final RequestCreator r = coverImageCacheService.getPicasso().load(uri);

            if (maximumWidth != null && maximumWidth > 0) {
                r.resize(maximumWidth, 0).onlyScaleDown();
            }

            try {
                if (!emitter.isDisposed()) {
                    final Bitmap bitmap = r.get();
                    if (bitmap == null) {
                        emitter.onError(new IllegalArgumentException("Fetching image from uri: '"
                                + uri
                                + "' returned null."));
                    } else {
                        emitter.onSuccess(bitmap);
                    }
                }
            } catch (Exception e) {
                // An exact "HTTP 304" message keeps the request-cache entry. Any other failure
                // removes the entry for this uri.
                if (!(e.getMessage() != null && e.getMessage().equals("HTTP 304"))) {
                    Timber.w("Some critical exception occured when attempting picture with picasso: '%s'.",
                            e.getMessage());
                    coverImageRequestCache.removeRequest(uri);
                }

                emitter.onError(e);
            }
        });
    }

    /**
     * Builds the key for caches.
     *
     * @param uri          The uri.
     * @param maximumWidth The maximum width. May be <= 0, which is ignored.
     * @return A string, with either the encoded uri, or the encoded uri with mw appended.
     */
    private String buildCacheKey(String uri, Integer maximumWidth) {
        final String key;
        if (maximumWidth == null || maximumWidth <= 0) {
            key = FilesystemEncoder.md5Hex(uri);
        } else {
            // Width 300 gives md5Hex(uri) + "_300", while null or 0 gives md5Hex(uri) alone. The
            // same URI at different widths therefore takes separate entries.
            key = FilesystemEncoder.md5Hex(uri) + "_" + maximumWidth;
        }

        return key;
    }

    /**
     * Checks whether the value is empty or consists of whitespace only.
     */
    private static boolean isBlank(final String value) {
        for (int index = 0; index < value.length(); index++) {
            final char ch = value.charAt(index);
            // Both Java whitespace and Unicode space characters count, so a string of only
            // no-break spaces is blank. value must not be null.
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                return false;
            }
        }
        return true;
    }

}
