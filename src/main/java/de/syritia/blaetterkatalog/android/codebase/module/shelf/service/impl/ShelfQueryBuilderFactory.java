/*
 * A Dagger factory for ShelfQueryBuilder that holds one Provider for each of the builder's four
 * dependencies. Each get or createBuilder call pulls a value from every provider and constructs a
 * new builder, so no instance is cached here. The static create method wraps the same four
 * providers in a factory and returns it as the Factory interface.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

public final class ShelfQueryBuilderFactory implements dagger.internal.Factory<ShelfQueryBuilder> {
  /**
   * Providers are stored as given and queried only when a builder is built, not at construction.
   */
  private final javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository> homeSourceProvider;

  private final javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao> shelfStoreProvider;

  private final javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings> localizationModelProvider;

  private final javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.Settings> settingsStoreProvider;

  public ShelfQueryBuilderFactory(
      javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository> homeSourceProvider,
      javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao> shelfStoreProvider,
      javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings> localizationModelProvider,
      javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.Settings> settingsStoreProvider) {
    this.homeSourceProvider = homeSourceProvider;
    this.shelfStoreProvider = shelfStoreProvider;
    this.localizationModelProvider = localizationModelProvider;
    this.settingsStoreProvider = settingsStoreProvider;
  }

  /**
   * Delegates to createBuilder, so both entry points produce builders in the same way.
   */
  @Override
  public ShelfQueryBuilder get() {
    return createBuilder();
  }

  public ShelfQueryBuilder createBuilder() {
    // Provider arguments are read in constructor order: repository, settings DAO, localization,
    // settings.
    return new ShelfQueryBuilder(
        homeSourceProvider.get(), shelfStoreProvider.get(), localizationModelProvider.get(), settingsStoreProvider.get());
  }

  /**
   * Equivalent to calling the constructor directly; it exists as a static entry point that returns
   * the Factory type.
   */
  public static dagger.internal.Factory<ShelfQueryBuilder> create(
      javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository> homeSourceProvider,
      javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao> shelfStoreProvider,
      javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings> localizationModelProvider,
      javax.inject.Provider<de.syritia.blaetterkatalog.android.codebase.app.settings.Settings> settingsStoreProvider) {
    return new ShelfQueryBuilderFactory(
        homeSourceProvider, shelfStoreProvider, localizationModelProvider, settingsStoreProvider);
  }
}
