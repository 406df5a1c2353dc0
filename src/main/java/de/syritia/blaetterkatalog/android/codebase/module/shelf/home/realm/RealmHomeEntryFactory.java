/*
 * Dagger factory for RealmHomeEntry: create() always returns the same shared factory, whose get()
 * builds a fresh RealmHomeEntry on each call.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import dagger.internal.Factory;

public final  class RealmHomeEntryFactory implements Factory<RealmHomeEntry> {
  private static final RealmHomeEntryFactory INSTANCE = new RealmHomeEntryFactory();

  @Override
  public RealmHomeEntry get() {
    return newInstance();
  }

  public RealmHomeEntry newInstance() {
    return new RealmHomeEntry();
  }

  public static Factory<RealmHomeEntry> create() {
    return INSTANCE;
  }
}
