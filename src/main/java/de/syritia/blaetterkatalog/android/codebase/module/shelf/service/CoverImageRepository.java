package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.squareup.picasso.y;

import de.syritia.blaetterkatalog.android.codebase.app.http.FilesystemEncoder;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

import e.a.a_2;

import io.b.b_2;
import io.b.n;
import io.b.p;
import io.b.w;
import io.b.z;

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

    private final android.support.v4.f.g<String, Bitmap> memoryCache;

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
    public b_2 clearCache() {

        // Exceptions from clearing are caught and handed to the emitter instead of being thrown
        // from subscribe. The disk cache and downloaded files are left untouched.
        return b_2.a((io.b.e_2) emitter -> {
            try {
                memoryCache.a();
                coverImageCacheService.clear();

                emitter.a();
            } catch (Exception e) {
                emitter.a(e);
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
    public n<Bitmap> loadCover(final Element2 element,
                               final Integer maximumWidth) {
        // Argument errors are returned as failed streams, not thrown, so callers see them only on
        // subscribe.
        if (element == null) {
            return n.error(new IllegalArgumentException("Element must not be null."));
        }

        // The null check must come first because isBlank dereferences its argument.
        if (element.getCoverUrl() == null || isBlank(element.getCoverUrl())) {
            return n.error(new IllegalArgumentException("Cover-URL for element must not be null or empty."));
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
            return n.error(e);
        }

        // The key source includes ctype, so the small and full variants get separate cache and
        // request-cache entries.
        final String uri = imageUri.toString();
        final String name = element.getName();

        // Create the observable that loads the cover.
        return n.create((emitter) -> {
            boolean throwable = false;
            boolean cacheHit = false;

            if (emitter.isDisposed()) {
                return;
            }

            a_2.b("Target: '%s' with imageUri: '%s' and maximumWidth: '%d' requested.", name, uri, maximumWidth);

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
                    a_2.a("Target: '%s' answered from downloaded item.", name);
                    emitter.a(bmp);
                    emitter.a();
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
                    final Bitmap bmp = fetchFromPicasso(uri, maximumWidth).a();
                    a_2.a("Target: '%s' answered from picasso.", name);
                    emitter.a(bmp);

                    if (!emitter.isDisposed()) {
                        a_2.a("Target: '%s' putting cover into caches.", name);
                        // Only a successful fetch is written back, under the same width-specific
                        // key the lookups use.
                        diskCache.put(buildCacheKey(uri, maximumWidth), bmp);
                        memoryCache.a(buildCacheKey(uri, maximumWidth), bmp);
                    }
                } catch (Exception e) {
                    // A 304 carries no image, so the only source left is the caches. This branch
                    // matches on the exception message text.
                    if (e.getMessage() != null && e.getMessage().contains("HTTP 304")) {
                        a_2.b("Target: '%s' hit HTTP 304 (cache was hit before: %b).", name, cacheHit);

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
                        a_2.b("Target: '%s' failed from picasso '%s' (cache was hit before: %b).",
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
                    emitter.a(new IllegalArgumentException("Unable to obtain any image for " + imageUri + "."));
                }
            } else if (!emitter.isDisposed()) {
                emitter.a();
            }
        });
    }

    /**
     * cacheHit is only ever raised, never cleared. When it is already true, only memory is tried
     * and the disk cache is skipped.
     */
    private boolean loadFromCaches(boolean cacheHit,
                                   final p<Bitmap> emitter,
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
                                 final p<Bitmap> emitter,
                                 boolean cacheHit) {
        try {
            final Bitmap bmp = loadFromDiskCache(uri, maximumWidth).a();
            cacheHit = true;
            a_2.a("Target: '%s' answered from hard-disk cache.", name);
            emitter.a(bmp);

            if (!emitter.isDisposed()) {
                memoryCache.a(buildCacheKey(uri, maximumWidth), bmp);
            }

        } catch (Exception e) {
            a_2.b("Target: '%s' Could not resolve from harddisk-cache: %s", name, e.getMessage());
        }
        return cacheHit;
    }

    private boolean tryMemoryCache(final p<Bitmap> emitter,
                                   final String uri,
                                   final Integer maximumWidth,
                                   final String name,
                                   boolean cacheHit) {
        if (!emitter.isDisposed()) {
            try {
                final Bitmap bmp = loadFromMemoryCache(uri, maximumWidth).a();
                cacheHit = true;
                a_2.a("Target: '%s' answered from memory cache.", name);
                emitter.a(bmp);
            } catch (Exception e) {
                a_2.b("Target: '%s' Could not resolve from memory-cache: %s", name, e.getMessage());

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
    private w<Bitmap> loadFromMemoryCache(final String uri,
                                          final Integer maximumWidth) {
        return w.a((z<Bitmap>) emitter -> {
            synchronized (memoryCache) {
                final Bitmap image = memoryCache.a(buildCacheKey(uri, maximumWidth));
                // A miss is reported as an error, not an empty result, so callers treat any
                // exception as a miss.
                if (image == null) {
                    emitter.a(new IllegalArgumentException(uri + " not found in Memory-Cache."));
                } else {
                    emitter.a(image);
                }
            }
        });
    }

    private w<Bitmap> loadFromDiskCache(final String uri,
                                        final Integer maximumWidth) {
        return w.a((z<Bitmap>) emitter -> {
            synchronized (diskCache) {
                try {
                    final Bitmap image = diskCache.get(buildCacheKey(uri, maximumWidth));

                    if (image != null) {
                        emitter.a(image);
                    } else {
                        emitter.a(new IllegalArgumentException(uri + " not found in Hard-Disk cache."));
                    }
                } catch (Exception e) {
                    // Any failure while reading becomes an error of the returned single, including
                    // an unchecked one from closing the snapshot.
                    emitter.a(new IllegalStateException("Error calling getBitmap() on Disk-Lru-Cache", e));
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
    private w<Bitmap> fetchFromPicasso(final String uri, final Integer maximumWidth) {
        // loadCover builds uri from a parsed Uri, so it is not null here.
        if (isBlank(uri)) {
            return w.a((Throwable) new IllegalArgumentException("Image-Uri must not be null or empty."));
        }

        return w.a((z<Bitmap>) (emitter) -> {
            final y r = coverImageCacheService.getPicasso().a(uri);

            if (maximumWidth != null && maximumWidth > 0) {
                r.a(maximumWidth, 0).e();
            }

            try {
                if (!emitter.isDisposed()) {
                    final Bitmap bitmap = r.f();
                    if (bitmap == null) {
                        emitter.a(new IllegalArgumentException("Fetching image from uri: '"
                                + uri
                                + "' returned null."));
                    } else {
                        emitter.a(bitmap);
                    }
                }
            } catch (Exception e) {
                // An exact "HTTP 304" message keeps the request-cache entry. Any other failure
                // removes the entry for this uri.
                if (!(e.getMessage() != null && e.getMessage().equals("HTTP 304"))) {
                    a_2.d("Some critical exception occured when attempting picture with picasso: '%s'.",
                            e.getMessage());
                    coverImageRequestCache.removeRequest(uri);
                }

                emitter.a(e);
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
