/*
 * Static binding and provider methods used by factories such as ShelfViewBindingFactory and
 * ShelfRealmConfigurationFactory. Two methods widen a concrete object to Sortable by returning it
 * unchanged; the other three construct a fresh implementation behind an interface type
 * (ShelfRealmModule as HomeRealm, ShelfRealmConfiguration as RealmMigration, ShelfBuilder as
 * ShelfUpdater).
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.CreateShelfDatabaseSetupTask;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmConfiguration;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.update.ShelfUpdater;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadStatusCorrection;

import io.realm.RealmMigration;

import java.io.File;

public abstract class ShelfBindingModule {

  @SuppressWarnings("unused")
  static Sortable bindShelfView(DownloadStatusCorrection view) {
    return view;
  }

  @SuppressWarnings("unused")
  static Sortable bindShelfNavigator(CreateShelfDatabaseSetupTask navigator) {
    return navigator;
  }

  @SuppressWarnings("unused")
  static HomeRealm provideRealmModule() {
    return new ShelfRealmModule();
  }

  @SuppressWarnings("unused")
  static RealmMigration provideRealmConfiguration(File directory) {
    return new ShelfRealmConfiguration(directory);
  }

  @SuppressWarnings("unused")
  static ShelfUpdater provideShelfPresenter(ShelfRepository shelfRepository,
      LocalizationSettings localization) {
    return new ShelfBuilder(shelfRepository, localization);
  }
}
