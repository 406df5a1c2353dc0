/*
 * Supplies a ShelfRepository to Dagger by taking a ShelfElementRealmRepository from its provider
 * on each get and passing it through ShelfModule3.provideHomeBinding, with a null check on the
 * result; create builds the factory from a provider.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfElementRealmRepository;

import javax.inject.Provider;

public final class HomeBindingFactory implements Factory<ShelfRepository> {
  private final Provider<ShelfElementRealmRepository> realmProvider;

  public HomeBindingFactory(Provider<ShelfElementRealmRepository> realmProvider) {
    this.realmProvider = realmProvider;
  }

  @Override
  public ShelfRepository get() {
    return provideHomeBinding();
  }

  public ShelfRepository provideHomeBinding() {
    return Preconditions.checkNotNull(
        ShelfModule3.provideHomeBinding(realmProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShelfRepository> create(Provider<ShelfElementRealmRepository> realmProvider) {
    return new HomeBindingFactory(realmProvider);
  }

  /**
   * Calls the module method directly with an instance already in hand, skipping both the provider
   * lookup and the null check that provideHomeBinding applies.
   */
  public static ShelfRepository proxyProvideHomeBinding(ShelfElementRealmRepository realm) {
    return ShelfModule3.provideHomeBinding(realm);
  }
}
