/*
 * Supplies a CatalogStore to Dagger: each get call pulls a RealmCatalog from the provider, passes
 * it through ShelfModule3.provideCatalogRealm and returns the result, failing when that result is
 * null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmCatalog;

import javax.inject.Provider;

public final class CatalogRealmFactory implements Factory<CatalogStore> {
  private final Provider<RealmCatalog> realmProvider;

  public CatalogRealmFactory(Provider<RealmCatalog> realmProvider) {
    this.realmProvider = realmProvider;
  }

  @Override
  public CatalogStore get() {
    return provideCatalogRealm();
  }

  public CatalogStore provideCatalogRealm() {
    // Asks realmProvider for a value on every call; checkNotNull throws a NullPointerException
    // with the given message instead of returning null.
    return Preconditions.checkNotNull(
        ShelfModule3.provideCatalogRealm(realmProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CatalogStore> create(Provider<RealmCatalog> realmProvider) {
    return new CatalogRealmFactory(realmProvider);
  }
}
