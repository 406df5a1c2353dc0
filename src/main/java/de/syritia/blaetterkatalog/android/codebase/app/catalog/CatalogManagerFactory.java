package de.syritia.blaetterkatalog.android.codebase.app.catalog;

public final class CatalogManagerFactory implements dagger.a.c_2<CatalogManager> {
  private final javax.a.a_2<CatalogStore> storeProvider;

  private final javax.a.a_2<com.squareup.b.b_2> busProvider;

  public CatalogManagerFactory(
      javax.a.a_2<CatalogStore> storeProvider, javax.a.a_2<com.squareup.b.b_2> busProvider) {
    this.storeProvider = storeProvider;
    this.busProvider = busProvider;
  }

  @Override
  public CatalogManager get() {
    // Every call builds a new CatalogManager with its own cached catalog, and both providers are
    // asked each time.
    return new CatalogManager(storeProvider.get(), busProvider.get());
  }

  public static dagger.a.c_2<CatalogManager> create(
      javax.a.a_2<CatalogStore> storeProvider, javax.a.a_2<com.squareup.b.b_2> busProvider) {
    return new CatalogManagerFactory(storeProvider, busProvider);
  }
}
