/*
 * Builds a new CatalogUnzipper on each get() call, in the Dagger Factory style, from an event Bus
 * and a File. Both providers are queried afresh every time, so each call receives whatever
 * instances those providers hand out. The static create() wraps the same two providers.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import java.io.File;

import javax.inject.Provider;

public final class EditionDownloaderFactory implements Factory<CatalogUnzipper> {
  private final Provider<Bus> clientProvider;

  private final Provider<File> cacheDirProvider;

  public EditionDownloaderFactory(Provider<Bus> clientProvider, Provider<File> cacheDirProvider) {
    this.clientProvider = clientProvider;
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public CatalogUnzipper get() {
    return createInstance();
  }

  public CatalogUnzipper createInstance() {
    return new CatalogUnzipper(clientProvider.get(), cacheDirProvider.get());
  }

  public static Factory<CatalogUnzipper> create(
      Provider<Bus> clientProvider, Provider<File> cacheDirProvider) {
    return new EditionDownloaderFactory(clientProvider, cacheDirProvider);
  }
}
