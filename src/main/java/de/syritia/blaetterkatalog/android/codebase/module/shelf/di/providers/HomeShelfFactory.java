/*
 * Supplies a ShelfCatalogDao to Dagger from a RealmHomeShelf provider: each get asks the provider
 * for an instance and passes it through ShelfModule3.provideHomeShelf, and checkNotNull turns a
 * null result into a NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeShelf;

import javax.inject.Provider;

public final class HomeShelfFactory implements Factory<ShelfCatalogDao> {
  private final Provider<RealmHomeShelf> realmProvider;

  public HomeShelfFactory(Provider<RealmHomeShelf> realmProvider) {
    this.realmProvider = realmProvider;
  }

  @Override
  public ShelfCatalogDao get() {
    return provideHomeShelf();
  }

  public ShelfCatalogDao provideHomeShelf() {
    return Preconditions.checkNotNull(
        ShelfModule3.provideHomeShelf(realmProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShelfCatalogDao> create(Provider<RealmHomeShelf> realmProvider) {
    return new HomeShelfFactory(realmProvider);
  }

  /**
   * Takes the RealmHomeShelf as an argument instead of through a provider and skips the null
   * check, returning whatever the module method returns.
   */
  public static ShelfCatalogDao proxyProvideHomeShelf(RealmHomeShelf realm) {
    return ShelfModule3.provideHomeShelf(realm);
  }
}
