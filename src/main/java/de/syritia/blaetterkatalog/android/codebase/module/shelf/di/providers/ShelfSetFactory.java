/*
 * Factory that produces the Set<MenuItem2> binding by fetching Settings and passing it to
 * ShelfModule.provideModelSet.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import java.util.Set;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ShelfSetFactory implements Factory<Set<MenuItem2>> {

  private final Provider<Settings> settingsProvider;

  public ShelfSetFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public Set<MenuItem2> get() {
    return Preconditions.checkNotNull(ShelfModule.provideModelSet(settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor.
   */
  public static Factory<Set<MenuItem2>> create(Provider<Settings> settingsProvider) {
    return new ShelfSetFactory(settingsProvider);
  }
}
