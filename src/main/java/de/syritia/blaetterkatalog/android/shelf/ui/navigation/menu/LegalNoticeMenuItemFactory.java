/*
 * Dagger factory for LegalNoticeMenuItem that builds a new item from the application, localization
 * and settings providers on each get or instance create call. The static create wraps the
 * providers into a factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class LegalNoticeMenuItemFactory implements Factory<LegalNoticeMenuItem> {
  private final Provider<BkApplication> appProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  private final Provider<Settings> settingsProvider;

  @Override
  public LegalNoticeMenuItem get() {
    return create();
  }

  public LegalNoticeMenuItemFactory(
      Provider<BkApplication> appProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<Settings> settingsProvider) {
    this.appProvider = appProvider;
    this.localizationProvider = localizationProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * The Settings supplied here is the store the item writes its tablet flag into, using put with
   * shared-preference storage and then commit.
   */
  public LegalNoticeMenuItem create() {
    return new LegalNoticeMenuItem(
        appProvider.get(), 
        localizationProvider.get(), 
        settingsProvider.get());
  }

  public static Factory<LegalNoticeMenuItem> create(
      Provider<BkApplication> appProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<Settings> settingsProvider) {
    return new LegalNoticeMenuItemFactory(appProvider, localizationProvider, settingsProvider);
  }
}
