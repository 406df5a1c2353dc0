package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import android.net.Uri;

import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.io.File;

/**
 * Loads the cached file for the given URL and provides it as a file Uri.
 */
public class UriLoader {
  private final ImageCache bitmapCache;

  public UriLoader(ImageCache bitmapCache) {
    this.bitmapCache = bitmapCache;
  }

  public Single<Uri> loadUri(String imageUrl) {
    return bitmapCache.loadFile(imageUrl).map(new Function<File, Uri>() {
      @Override public Uri apply(File file) throws Exception {
        return Uri.fromFile(file);
      }
    });
  }
}
