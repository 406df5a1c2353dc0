/*
 * Dagger factory that builds a new MyIssuesShelfService on each get call. It resolves all six
 * providers, including the purchased-only flag and the ShelfFilter, at call time.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import javax.inject.Provider;

import com.squareup.otto.Bus;
import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;

public final class MyIssuesShelfServiceFactory implements Factory<MyIssuesShelfService> {
  /**
   * Supplies the ShelfCatalogDao.
   */
  private final Provider<ShelfCatalogDao> homeRepository;

  /**
   * Supplies the ShelfRepository that the service uses for all element queries.
   */
  private final Provider<ShelfRepository> homeSource;

  private final Provider<Bus> eventBus;

  private final Provider<ShelfQueryBuilder> config;

  /**
   * Must yield a non-null Boolean, because the service unboxes it when building criteria.
   */
  private final Provider<Boolean> purchasedFlag;

  /**
   * Supplies the ShelfFilter used for page counts.
   */
  private final Provider<ShelfFilter> elementCounterProvider;

  public MyIssuesShelfServiceFactory(
      Provider<ShelfCatalogDao> homeRepository,
      Provider<ShelfRepository> homeSource,
      Provider<Bus> eventBus,
      Provider<ShelfQueryBuilder> config,
      Provider<Boolean> purchasedFlag,
      Provider<ShelfFilter> elementCounterProvider) {
    this.homeRepository = homeRepository;
    this.homeSource = homeSource;
    this.eventBus = eventBus;
    this.config = config;
    this.purchasedFlag = purchasedFlag;
    this.elementCounterProvider = elementCounterProvider;
  }

  @Override
  public MyIssuesShelfService get() {
    // Arguments follow the service constructor order: DAO, repository, bus, query builder, flag,
    // then filter. The favorites service instead takes the bus before the repository.
    return new MyIssuesShelfService(homeRepository.get(), homeSource.get(), eventBus.get(), config.get(), purchasedFlag.get(), elementCounterProvider.get());
  }

  public static Factory<MyIssuesShelfService> create(
      Provider<ShelfCatalogDao> homeRepository,
      Provider<ShelfRepository> homeSource,
      Provider<Bus> eventBus,
      Provider<ShelfQueryBuilder> config,
      Provider<Boolean> purchasedFlag,
      Provider<ShelfFilter> elementCounterProvider) {
    return new MyIssuesShelfServiceFactory(homeRepository, homeSource, eventBus, config, purchasedFlag, elementCounterProvider);
  }
}
