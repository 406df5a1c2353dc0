/*
 * Dagger factory for RealmCatalog: create() returns one shared instance, and each get() builds a
 * new RealmCatalog that needs no dependencies.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import dagger.internal.Factory;

public final  class RealmCatalogFactory implements Factory<RealmCatalog> {
  private static final RealmCatalogFactory INSTANCE = new RealmCatalogFactory();

  @Override
  public RealmCatalog get() {
    return newInstance();
  }

  public RealmCatalog newInstance() {
    return new RealmCatalog();
  }

  public static Factory<RealmCatalog> create() {
    return INSTANCE;
  }
}
