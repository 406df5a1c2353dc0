/*
 * Holds the static provider methods behind the shelf bindings: one builds a NoCacheShelfService as
 * the CoverStorage, and the rest hand back the Realm-backed object they receive, typed as the
 * repository or DAO interface it implements. The methods are static and package-private, so the
 * factories in this package call them directly and add the null check themselves.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import com.squareup.otto.Bus;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogStore;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ProductDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeEntry;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeSection;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeShelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfElementRealmRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverStorage;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.NoCacheShelfService;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;

public abstract class ShelfModule3 {

  /**
   * Builds a new NoCacheShelfService on each call; nothing in this method keeps one instance
   * around.
   */
  static CoverStorage provideShelfService(
      LocalizationSettings localization,
      Settings settings,
      LoginPresenter loginPresenter,
      Bus eventBus
  ) {
    // The constructor takes its arguments in a different order from this method's parameters, with
    // localization last, so changing either list needs a matching change in the other.
    return new NoCacheShelfService(settings, loginPresenter, eventBus, localization);
  }

  /*
    CATALOGS
   */

  static CatalogStore provideCatalogRealm(
      final RealmCatalog realm
  ) {
    // Returns the argument itself, so callers get the same RealmCatalog instance seen through
    // CatalogStore; a null argument comes back as null and only the factory's check catches it.
    return realm;
  }

  static ArticleRepository provideHomeEntry(
      final RealmHomeEntry realm
  ) {
    return realm;
  }

  static ShelfRepository provideHomeBinding(
      final ShelfElementRealmRepository realm
  ) {
    return realm;
  }

  static ShelfCatalogDao provideHomeShelf(
      final RealmHomeShelf realm
  ) {
    return realm;
  }

  static ProductDao provideHomeItem(
      final RealmHomeItem realm
  ) {
    return realm;
  }

  static SettingsDao provideHomeSection(
      final RealmHomeSection realm
  ) {
    return realm;
  }

}
