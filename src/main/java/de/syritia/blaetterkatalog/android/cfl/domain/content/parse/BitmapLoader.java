package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;

import io.b.b_2;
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

  public b_2 evict(Object entry) {
    return bitmapCache.evict(entry);
  }
}
