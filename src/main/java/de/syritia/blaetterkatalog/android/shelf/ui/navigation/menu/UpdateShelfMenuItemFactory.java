/*
 * Dagger factory that builds a new UpdateShelfMenuItem on each get call. It fetches the
 * application, localization, settings, shelf updater, manage-issues parent and cover cache from
 * their providers at that moment. create is a static equivalent of the constructor, and the
 * providers are held unchanged between calls.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverRequestCache;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdater;
import javax.inject.Provider;

public final class UpdateShelfMenuItemFactory implements Factory<UpdateShelfMenuItem> {
  private final Provider<BkApplication> applicationProvider;
  private final Provider<LocalizationSettings> localizationProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<ShelfUpdater> shelfNavigatorProvider;
  private final Provider<ManageIssuesMenuItem> parentProvider;
  private final Provider<CoverRequestCache> cacheServiceProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public UpdateShelfMenuItemFactory(Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider, Provider<Settings> settingsProvider, Provider<ShelfUpdater> shelfNavigatorProvider, Provider<ManageIssuesMenuItem> parentProvider, Provider<CoverRequestCache> cacheServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.localizationProvider = localizationProvider;
    this.settingsProvider = settingsProvider;
    this.shelfNavigatorProvider = shelfNavigatorProvider;
    this.parentProvider = parentProvider;
    this.cacheServiceProvider = cacheServiceProvider;
  }

  @Override
  public UpdateShelfMenuItem get() {
    // The arguments follow the constructor's order, with settings before the shelf updater. Each
    // provider's get runs on every call, so whether instances are shared is decided by their
    // bindings.
    return new UpdateShelfMenuItem(applicationProvider.get(), localizationProvider.get(), settingsProvider.get(), shelfNavigatorProvider.get(), parentProvider.get(), cacheServiceProvider.get());
  }

  public static Factory<UpdateShelfMenuItem> create(Provider<BkApplication> applicationProvider, Provider<LocalizationSettings> localizationProvider, Provider<Settings> settingsProvider, Provider<ShelfUpdater> shelfNavigatorProvider, Provider<ManageIssuesMenuItem> parentProvider, Provider<CoverRequestCache> cacheServiceProvider) {
    return new UpdateShelfMenuItemFactory(applicationProvider, localizationProvider, settingsProvider, shelfNavigatorProvider, parentProvider, cacheServiceProvider);
  }
}
