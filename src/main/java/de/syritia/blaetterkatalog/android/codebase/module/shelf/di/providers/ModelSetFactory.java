/*
 * Supplies a set of MenuItem2 entries to Dagger: each get reads a Context and a Settings from the
 * two providers, hands them to MenuItems.createHelpAndSidebarItems, and rejects a null set with a
 * NullPointerException.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.Set;

import javax.inject.Provider;

public final class ModelSetFactory implements Factory<Set<MenuItem2>> {
  private final Provider<Context> contextProvider;

  private final Provider<Settings> settingsProvider;

  public ModelSetFactory(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Set<MenuItem2> get() {
    return provideModels();
  }

  /**
   * Nothing here caches the result, so every call asks MenuItems again and queries both providers,
   * context first, then settings.
   */
  public Set<MenuItem2> provideModels() {
    return Preconditions.checkNotNull(
        MenuItems.createHelpAndSidebarItems(contextProvider.get(), settingsProvider.get()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Set<MenuItem2>> create(
      Provider<Context> contextProvider,
      Provider<Settings> settingsProvider) {
    return new ModelSetFactory(contextProvider, settingsProvider);
  }
}
