/*
 * Dagger factory that builds a CatalogLoader from a repository provider and a cache provider. get
 * asks both providers at call time and constructs a new loader on each call. create only wraps the
 * two providers without resolving them.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.repository.CatalogRepository;
import javax.inject.Provider;
import de.syritia.blaetterkatalog.android.cfl.domain.cache.ObjectCache;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;

public final class CatalogLoaderFactory implements Factory<CatalogLoader> {
  private final Provider<CatalogRepository> repositoryProvider;

  private final Provider<ObjectCache<Catalog>> cacheProvider;

  public CatalogLoaderFactory(
      Provider<CatalogRepository> repositoryProvider, Provider<ObjectCache<Catalog>> cacheProvider) {
    this.repositoryProvider = repositoryProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public CatalogLoader get() {
    // Arguments follow the CatalogLoader constructor order: repository first, then cache.
    return new CatalogLoader(repositoryProvider.get(), cacheProvider.get());
  }

  public static CatalogLoaderFactory create(
      Provider<CatalogRepository> repositoryProvider, Provider<ObjectCache<Catalog>> cacheProvider) {
    return new CatalogLoaderFactory(repositoryProvider, cacheProvider);
  }
}
