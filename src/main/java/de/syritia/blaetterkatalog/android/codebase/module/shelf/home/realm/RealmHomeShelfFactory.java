/*
 * Dagger factory for RealmHomeShelf that holds providers for its two dependencies and reads them
 * again on each get(). Every call builds a separate RealmHomeShelf from whatever the providers
 * return at that moment.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final  class RealmHomeShelfFactory implements Factory<RealmHomeShelf> {
  private final Provider<ShelfRepository> shelfRepository;

  private final Provider<LocalizationSettings> localization;

  public RealmHomeShelfFactory(Provider<ShelfRepository> shelfRepository, Provider<LocalizationSettings> localization) {
    this.shelfRepository = shelfRepository;
    this.localization = localization;
  }

  @Override
  public RealmHomeShelf get() {
    return newInstance();
  }

  public RealmHomeShelf newInstance() {
    return new RealmHomeShelf(shelfRepository.get(), localization.get());
  }

  /**
   * Unlike the no-argument factories, create() returns a new factory on each call, because the
   * factory must keep the given providers.
   */
  public static Factory<RealmHomeShelf> create(Provider<ShelfRepository> shelfRepository, Provider<LocalizationSettings> localization) {
    return new RealmHomeShelfFactory(shelfRepository, localization);
  }
}
