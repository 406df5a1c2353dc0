/*
 * Dagger factory that builds ArchiveMenuItem objects from three providers. Both get and the
 * instance create construct a new item on every call, pulling the current value from each provider
 * at that moment. The static create only wraps the providers into a factory.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class ArchiveMenuItemFactory implements Factory<ArchiveMenuItem> {
  private final Provider<BkApplication> appProvider;

  private final Provider<LocalizationSettings> localizationProvider;

  private final Provider<Settings> settingsProvider;

  @Override
  public ArchiveMenuItem get() {
    return create();
  }

  public ArchiveMenuItemFactory(
      Provider<BkApplication> appProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<Settings> settingsProvider) {
    this.appProvider = appProvider;
    this.localizationProvider = localizationProvider;
    this.settingsProvider = settingsProvider;
  }

  /**
   * Values are passed in the constructor's order: app, localization, settings. A provider that
   * hands out one shared instance gives that same object to every item built here.
   */
  public ArchiveMenuItem create() {
    return new ArchiveMenuItem(
        appProvider.get(), 
        localizationProvider.get(), 
        settingsProvider.get());
  }

  public static Factory<ArchiveMenuItem> create(
      Provider<BkApplication> appProvider, 
      Provider<LocalizationSettings> localizationProvider, 
      Provider<Settings> settingsProvider) {
    return new ArchiveMenuItemFactory(appProvider, localizationProvider, settingsProvider);
  }
}
