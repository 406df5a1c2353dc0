/*
 * Dagger factory that builds a new BitmapLoader on every get(), taking its image cache from the
 * provider each time.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.ImageCache;

import javax.inject.Provider;

public final class BitmapLoader_Factory implements Factory<BitmapLoader> {
  private final Provider<ImageCache> provider;

  public BitmapLoader_Factory(Provider<ImageCache> provider) {
    this.provider = provider;
  }

  @Override public BitmapLoader get() {
    return createLoader();
  }

  public BitmapLoader createLoader() {
    return new BitmapLoader(provider.get());
  }

  /**
   * Only wraps the provider; no loader is built until get() or createLoader() is called.
   */
  public static BitmapLoader_Factory create(Provider<ImageCache> provider) {
    return new BitmapLoader_Factory(provider);
  }
}
