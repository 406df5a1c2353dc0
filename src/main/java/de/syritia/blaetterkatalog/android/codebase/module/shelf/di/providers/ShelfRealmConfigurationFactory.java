/*
 * Produces a RealmMigration by reading a File from fileProvider and handing it to
 * ShelfBindingModule.provideRealmConfiguration, which builds a new ShelfRealmConfiguration for
 * that directory.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmMigration;

import java.io.File;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ShelfRealmConfigurationFactory implements Factory<RealmMigration> {

  private final Provider<File> fileProvider;

  public ShelfRealmConfigurationFactory(Provider<File> fileProvider) {
    this.fileProvider = fileProvider;
  }

  @Override
  public RealmMigration get() {
    return Preconditions.checkNotNull(ShelfBindingModule.provideRealmConfiguration(fileProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RealmMigration> create(Provider<File> fileProvider) {
    return new ShelfRealmConfigurationFactory(fileProvider);
  }
}
