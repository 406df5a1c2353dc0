/*
 * Supplies an ArticleRepository to Dagger: on each get it takes a RealmHomeEntry from the provider
 * and hands it to ShelfModule3.provideHomeEntry, which returns the same object typed as
 * ArticleRepository; Preconditions.checkNotNull turns a null result into a NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeEntry;

import javax.inject.Provider;

public final class HomeEntryFactory implements Factory<ArticleRepository> {
  private final Provider<RealmHomeEntry> realmProvider;

  public HomeEntryFactory(Provider<RealmHomeEntry> realmProvider) {
    this.realmProvider = realmProvider;
  }

  @Override
  public ArticleRepository get() {
    return provideHomeEntry();
  }

  public ArticleRepository provideHomeEntry() {
    return Preconditions.checkNotNull(
        ShelfModule3.provideHomeEntry(realmProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point for building the binding; it does the same as calling the constructor.
   */
  public static Factory<ArticleRepository> create(Provider<RealmHomeEntry> realmProvider) {
    return new HomeEntryFactory(realmProvider);
  }
}
