/*
 * Factory that yields a ProductDao by handing a freshly fetched RealmHomeItem to
 * ShelfModule3.provideHomeItem.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ProductDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeItem;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ShelfHomeFactory implements Factory<ProductDao> {

  private final Provider<RealmHomeItem> realmProvider;

  public ShelfHomeFactory(Provider<RealmHomeItem> realmProvider) {
    this.realmProvider = realmProvider;
  }

  @Override
  public ProductDao get() {
    return Preconditions.checkNotNull(ShelfModule3.provideHomeItem(realmProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<ProductDao> create(Provider<RealmHomeItem> realmProvider) {
    return new ShelfHomeFactory(realmProvider);
  }
}
