/*
 * Dagger factory that builds a new CatalogManager on each get call. It takes a store and an event
 * bus from the two providers at that moment.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

public final class CatalogManagerFactory implements dagger.internal.Factory<CatalogManager> {
  private final javax.inject.Provider<CatalogStore> storeProvider;

  private final javax.inject.Provider<com.squareup.otto.Bus> busProvider;

  public CatalogManagerFactory(
      javax.inject.Provider<CatalogStore> storeProvider, javax.inject.Provider<com.squareup.otto.Bus> busProvider) {
    this.storeProvider = storeProvider;
    this.busProvider = busProvider;
  }

  @Override
  public CatalogManager get() {
    // Both providers are asked again on every call, and no manager is cached here.
    return new CatalogManager(storeProvider.get(), busProvider.get());
  }

  public static dagger.internal.Factory<CatalogManager> create(
      javax.inject.Provider<CatalogStore> storeProvider, javax.inject.Provider<com.squareup.otto.Bus> busProvider) {
    return new CatalogManagerFactory(storeProvider, busProvider);
  }
}
