/*
 * Dagger factory that builds ExcerptMenuItem instances from three providers. Each get call asks
 * every provider for a value and constructs a new item. Whether items share the application, mode
 * or localization objects therefore depends only on how those providers are scoped. The static
 * create method just wraps the constructor and returns the instance typed as a Factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import dagger.internal.Factory;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;

public final class ExcerptMenuItemFactory implements Factory<ExcerptMenuItem> {
  private final Provider<BkApplication> appProvider;

  private final Provider<ShelfMode> shelfModeProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  public ExcerptMenuItemFactory(
      Provider<BkApplication> appProvider,
      Provider<ShelfMode> shelfModeProvider,
      Provider<LocalizationSettings> localizationProvider) {
    this.appProvider = appProvider;
    this.shelfModeProvider = shelfModeProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public ExcerptMenuItem get() {
    return new ExcerptMenuItem(
        appProvider.get(), shelfModeProvider.get(), localizationProvider.get());
  }

  public static Factory<ExcerptMenuItem> create(
      Provider<BkApplication> appProvider,
      Provider<ShelfMode> shelfModeProvider,
      Provider<LocalizationSettings> localizationProvider) {
    return new ExcerptMenuItemFactory(appProvider, shelfModeProvider, localizationProvider);
  }
}
