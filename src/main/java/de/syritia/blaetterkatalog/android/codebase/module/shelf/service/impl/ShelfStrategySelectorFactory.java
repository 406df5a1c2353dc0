/*
 * Dagger factory that builds a new ShelfStrategySelector on each get call. It resolves the
 * default, my-issues and favorites strategy providers at that moment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ShelfStrategySelectorFactory implements Factory<ShelfStrategySelector> {
  /**
   * Supplies the ShelfServiceImpl2 used as the default strategy.
   */
  private final Provider<ShelfServiceImpl2> updaterProvider;

  private final Provider<MyIssuesShelfService> myIssuesProvider;

  private final Provider<FavoritesShelfService> favoritesProvider;

  public ShelfStrategySelectorFactory(
      Provider<ShelfServiceImpl2> updaterProvider,
      Provider<MyIssuesShelfService> myIssuesProvider,
      Provider<FavoritesShelfService> favoritesProvider) {
    this.updaterProvider = updaterProvider;
    this.myIssuesProvider = myIssuesProvider;
    this.favoritesProvider = favoritesProvider;
  }

  @Override
  public ShelfStrategySelector get() {
    // Whether selectors share the three strategies depends on how their providers are bound.
    return new ShelfStrategySelector(updaterProvider.get(), myIssuesProvider.get(), favoritesProvider.get());
  }

  public static Factory<ShelfStrategySelector> create(
      Provider<ShelfServiceImpl2> updaterProvider,
      Provider<MyIssuesShelfService> myIssuesProvider,
      Provider<FavoritesShelfService> favoritesProvider) {
    // Static entry point that only wraps the constructor.
    return new ShelfStrategySelectorFactory(updaterProvider, myIssuesProvider, favoritesProvider);
  }
}
