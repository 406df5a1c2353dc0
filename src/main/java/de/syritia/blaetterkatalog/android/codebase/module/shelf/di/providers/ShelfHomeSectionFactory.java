/*
 * Factory that yields a SettingsDao by passing a freshly fetched RealmHomeSection to
 * ShelfModule3.provideHomeSection.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeSection;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ShelfHomeSectionFactory implements Factory<SettingsDao> {

  private final Provider<RealmHomeSection> realmProvider;

  public ShelfHomeSectionFactory(Provider<RealmHomeSection> realmProvider) {
    this.realmProvider = realmProvider;
  }

  @Override
  public SettingsDao get() {
    return Preconditions.checkNotNull(ShelfModule3.provideHomeSection(realmProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<SettingsDao> create(Provider<RealmHomeSection> realmProvider) {
    return new ShelfHomeSectionFactory(realmProvider);
  }
}
