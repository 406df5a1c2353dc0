/*
 * Dagger factory for HomeRealm with no dependencies. create() returns one shared instance, and
 * each get() asks ShelfBindingModule.provideRealmModule for the value, throwing a
 * NullPointerException if it is null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the {@link HomeRealm} provided by {@link ShelfBindingModule}.
 */
public final class RealmFactory implements Factory<HomeRealm> {
  @Override public HomeRealm get() {
    return provideRealm();
  }

  public HomeRealm provideRealm() {
    return Preconditions.checkNotNull(ShelfBindingModule.provideRealmModule(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeRealm> create() {
    return INSTANCE;
  }

  private static final RealmFactory INSTANCE = new RealmFactory();
}
