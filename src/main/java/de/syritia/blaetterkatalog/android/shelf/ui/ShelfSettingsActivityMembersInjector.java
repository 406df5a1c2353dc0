/*
 * Fills five dependency fields of a ShelfSettingsActivity. injectMembers pulls one value from each
 * provider on every call and writes it via a static setter, in constructor order from localizer to
 * bus; a throwing provider leaves the later fields unset.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import javax.inject.Provider;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;

public final class ShelfSettingsActivityMembersInjector
    implements MembersInjector<ShelfSettingsActivity> {
  private final Provider<LocalizationSettings> localizerProvider;

  private final Provider<ShelfRepository> shelfRepositoryProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Provides the ShelfCatalogDao that injectHome stores in the homeController field.
   */
  private final Provider<ShelfCatalogDao> homeControllerProvider;

  private final Provider<com.squareup.otto.Bus> busProvider;

  /**
   * Only stores the providers; no value is requested until injectMembers.
   */
  public ShelfSettingsActivityMembersInjector(Provider<LocalizationSettings> localizerProvider,
      Provider<ShelfRepository> shelfRepositoryProvider, Provider<Settings> settingsProvider,
      Provider<ShelfCatalogDao> homeControllerProvider, Provider<com.squareup.otto.Bus> busProvider) {
    this.localizerProvider = localizerProvider;
    this.shelfRepositoryProvider = shelfRepositoryProvider;
    this.settingsProvider = settingsProvider;
    this.homeControllerProvider = homeControllerProvider;
    this.busProvider = busProvider;
  }

  @Override
  public void injectMembers(ShelfSettingsActivity instance) {
    // The localizer is written first, so it is set even if a later provider fails.
    injectLocalizer(instance, localizerProvider.get());
    injectShelfRepository(instance, shelfRepositoryProvider.get());
    injectSettings(instance, settingsProvider.get());
    injectHome(instance, homeControllerProvider.get());
    injectBus(instance, busProvider.get());
  }

  /**
   * The static setters assign without checks, so one can be used on its own to replace a single
   * field.
   */
  public static void injectLocalizer(
      ShelfSettingsActivity instance, LocalizationSettings localizer) {
    instance.localizer = localizer;
  }

  public static void injectShelfRepository(
      ShelfSettingsActivity instance, ShelfRepository shelfRepository) {
    instance.shelfRepository = shelfRepository;
  }

  public static void injectSettings(ShelfSettingsActivity instance, Settings settings) {
    instance.settings = settings;
  }

  /**
   * Named for home but writes the ShelfCatalogDao into homeController.
   */
  public static void injectHome(ShelfSettingsActivity instance, ShelfCatalogDao homeController) {
    instance.homeController = homeController;
  }

  public static void injectBus(ShelfSettingsActivity instance, com.squareup.otto.Bus bus) {
    instance.bus = bus;
  }
}
