/*
 * Dagger factory for SettingsDialog: each call to get builds a new instance from the current
 * values of the two providers, and create simply wraps the providers. newSettingsDialog calls the
 * package-private constructor directly, which is possible only because this class shares the
 * dialog's package.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.squareup.otto.Bus;

import dagger.internal.Factory;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class SettingsDialog_Factory implements Factory<SettingsDialog> {
  private final Provider<Bus> busProvider;
  private final Provider<Settings> appSettingsProvider;

  public SettingsDialog_Factory(
      Provider<Bus> busProvider, Provider<Settings> appSettingsProvider) {
    this.busProvider = busProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public SettingsDialog get() {
    return new SettingsDialog(busProvider.get(), appSettingsProvider.get());
  }

  public static Factory<SettingsDialog> create(
      Provider<Bus> busProvider, Provider<Settings> appSettingsProvider) {
    return new SettingsDialog_Factory(busProvider, appSettingsProvider);
  }

  /** Proxies {@link SettingsDialog#SettingsDialog} */
  public static SettingsDialog newSettingsDialog(Bus bus, Settings appSettings) {
    return new SettingsDialog(bus, appSettings);
  }
}
