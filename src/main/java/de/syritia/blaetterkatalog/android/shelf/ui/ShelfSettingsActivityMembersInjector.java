package de.syritia.blaetterkatalog.android.shelf.ui;

import dagger.MembersInjector;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;

/**
 * Assigns ShelfSettingsActivity fields directly, one per method, so those fields cannot be
 * private.
 */
public final class ShelfSettingsActivityMembersInjector
    implements MembersInjector<ShelfSettingsActivity> {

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
   * injectHome fills the field homeController with a ShelfCatalogDao.
   */
  public static void injectHome(ShelfSettingsActivity instance, ShelfCatalogDao homeController) {
    instance.homeController = homeController;
  }

  public static void injectBus(ShelfSettingsActivity instance, com.squareup.otto.Bus bus) {
    instance.bus = bus;
  }
}
