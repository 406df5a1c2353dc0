/*
 * Factory in the Dagger shape that builds a StandardShelfMode from a Settings provider and a
 * LocalizationSettings provider.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.mode;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class StandardShelfModeFactory implements Factory<StandardShelfMode> {

  private final Provider<Settings> settingsProvider;
  private final Provider<LocalizationSettings> localizationProvider;

  public StandardShelfModeFactory(Provider<Settings> settingsProvider,
                                  Provider<LocalizationSettings> localizationProvider) {
    this.settingsProvider = settingsProvider;
    this.localizationProvider = localizationProvider;
  }

  @Override
  public StandardShelfMode get() {
    return new StandardShelfMode(settingsProvider.get(), localizationProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static Factory<StandardShelfMode> create(Provider<Settings> settingsProvider,
                                                  Provider<LocalizationSettings> localizationProvider) {
    return new StandardShelfModeFactory(settingsProvider, localizationProvider);
  }
}
