/*
 * Dagger factory that builds PreferencesMigration instances. Each get call takes the settings,
 * context and decoder from their providers at that moment, not when the factory is created. The
 * static create method wraps the three providers in a new factory.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class PreferencesMigrationFactory implements Factory<PreferencesMigration> {
  private final Provider<Settings> settingsProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SecureValueDecoder> decryptorProvider;

  public PreferencesMigrationFactory(Provider<Settings> settingsProvider,
      Provider<Context> contextProvider, Provider<SecureValueDecoder> decryptorProvider) {
    this.settingsProvider = settingsProvider;
    this.contextProvider = contextProvider;
    this.decryptorProvider = decryptorProvider;
  }

  @Override
  public PreferencesMigration get() {
    // Every call returns a fresh migration. Because the constructor initialises Hawk, each call
    // also runs Hawk's initialisation again.
    return new PreferencesMigration(settingsProvider.get(), contextProvider.get(), decryptorProvider.get());
  }

  public static Factory<PreferencesMigration> create(Provider<Settings> settingsProvider,
      Provider<Context> contextProvider, Provider<SecureValueDecoder> decryptorProvider) {
    return new PreferencesMigrationFactory(settingsProvider, contextProvider, decryptorProvider);
  }
}
