/*
 * Dependency-injection factory that builds an ImageFileCache from the directory its File provider
 * returns. Each get asks the provider again and creates a new cache, so cache instances are not
 * shared.
 */
package de.syritia.blaetterkatalog.android.cfl.data.image;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class ImageFileCacheFactory implements Factory<ImageFileCache> {
  private final Provider<File> fileProvider;

  public ImageFileCacheFactory(Provider<File> fileProvider) {
    this.fileProvider = fileProvider;
  }

  @Override
  public ImageFileCache get() {
    return newImageFileCache();
  }

  public ImageFileCache newImageFileCache() {
    return new ImageFileCache(fileProvider.get());
  }

  public static ImageFileCacheFactory create(Provider<File> fileProvider) {
    return new ImageFileCacheFactory(fileProvider);
  }
}
