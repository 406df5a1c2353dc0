/*
 * Dagger factory that produces a new FavoritesShelfService on each get call from four providers,
 * each resolved at call time.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import javax.inject.Provider;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;

public final class FavoritesShelfServiceFactory implements Factory<FavoritesShelfService> {
  /**
   * Supplies the ShelfCatalogDao, despite the field's name.
   */
  private final Provider<ShelfCatalogDao> homeRepository;

  private final Provider<Bus> eventBus;

  private final Provider<ShelfRepository> shelfHome;

  /**
   * Supplies the ShelfQueryBuilder.
   */
  private final Provider<ShelfQueryBuilder> config;

  public FavoritesShelfServiceFactory(
      Provider<ShelfCatalogDao> homeRepository,
      Provider<Bus> eventBus,
      Provider<ShelfRepository> shelfHome,
      Provider<ShelfQueryBuilder> config) {
    this.homeRepository = homeRepository;
    this.eventBus = eventBus;
    this.shelfHome = shelfHome;
    this.config = config;
  }

  @Override
  public FavoritesShelfService get() {
    // Arguments follow the constructor order: DAO, bus, repository, then query builder. The
    // service reorders them for its superclass.
    return new FavoritesShelfService(homeRepository.get(), eventBus.get(), shelfHome.get(), config.get());
  }

  public static Factory<FavoritesShelfService> create(Provider<ShelfCatalogDao> homeRepository,
      Provider<Bus> eventBus, Provider<ShelfRepository> shelfHome,
      Provider<ShelfQueryBuilder> config) {
    // Static entry point that only wraps the constructor.
    return new FavoritesShelfServiceFactory(homeRepository, eventBus, shelfHome, config);
  }
}
