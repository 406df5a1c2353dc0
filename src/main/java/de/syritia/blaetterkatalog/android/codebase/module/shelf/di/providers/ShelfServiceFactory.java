/*
 * Factory in the Dagger shape that produces CoverStorage from four injected dependencies, one of
 * them an Otto event Bus. The static create method and the constructor take the same providers in
 * the same order, and get() forwards their current values to ShelfModule3.provideShelfService.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverStorage;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;

import javax.inject.Provider;

/**
 * Builds CoverStorage through ShelfModule3.provideShelfService. All four providers are resolved
 * again on every get(), so nothing is cached here.
 */
@SuppressWarnings("WeakerAccess")
public final class ShelfServiceFactory implements Factory<CoverStorage> {

  private final Provider<LocalizationSettings> localizationProvider;
  private final Provider<Settings> settingsProvider;
  private final Provider<LoginPresenter> securityProvider;
  private final Provider<com.squareup.otto.Bus> busProvider;

  public ShelfServiceFactory(Provider<LocalizationSettings> localizationProvider,
      Provider<Settings> settingsProvider,
      Provider<LoginPresenter> securityProvider, Provider<com.squareup.otto.Bus> busProvider) {
    this.localizationProvider = localizationProvider;
    this.settingsProvider = settingsProvider;
    this.securityProvider = securityProvider;
    this.busProvider = busProvider;
  }

  @Override
  public CoverStorage get() {
    return Preconditions.checkNotNull(ShelfModule3.provideShelfService(localizationProvider.get(),
        settingsProvider.get(),
        securityProvider.get(),
        busProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static counterpart of the constructor, taking the providers in the same order.
   */
  public static Factory<CoverStorage> create(Provider<LocalizationSettings> localizationProvider,
      Provider<Settings> settingsProvider,
      Provider<LoginPresenter> securityProvider, Provider<com.squareup.otto.Bus> busProvider) {
    return new ShelfServiceFactory(localizationProvider, settingsProvider, securityProvider,
        busProvider);
  }
}
