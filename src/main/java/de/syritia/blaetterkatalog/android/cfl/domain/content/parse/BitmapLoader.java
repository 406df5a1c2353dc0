/*
 * Thin facade over an image cache that loads bitmaps by URL and evicts entries, passing each call
 * through unchanged; loadBitmap uses quality 0 when no quality is given.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;

import io.reactivex.Completable;
import io.reactivex.Single;

public class BitmapLoader {
  private final ImageCache bitmapCache;

  public BitmapLoader(ImageCache bitmapCache) {
    this.bitmapCache = bitmapCache;
  }

  public Single<Bitmap> loadBitmap(String imageUrl) {
    return loadBitmapAt(imageUrl, 0);
  }

  public Single<Bitmap> loadBitmapAt(String imageUrl, int quality) {
    return bitmapCache.loadBitmap(imageUrl, quality);
  }

  public Completable evict(Object entry) {
    return bitmapCache.evict(entry);
  }
}
