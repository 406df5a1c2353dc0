package de.syritia.blaetterkatalog.xcore.android.ui.articleview;

import com.squareup.b.b_2;

import dagger.internal.Factory;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

/**
 * Each get() builds a new dialog, but the settings held in SettingsDialog's static fields are
 * shared between them.
 */
public final class SettingsDialog_Factory implements Factory<SettingsDialog> {
  private final Provider<b_2> busProvider;
  private final Provider<Settings> appSettingsProvider;

  public SettingsDialog_Factory(
      Provider<b_2> busProvider, Provider<Settings> appSettingsProvider) {
    this.busProvider = busProvider;
    this.appSettingsProvider = appSettingsProvider;
  }

  @Override
  public SettingsDialog get() {
    return new SettingsDialog(busProvider.get(), appSettingsProvider.get());
  }

  /**
   * Wraps providers so the dialog can be built later with fresh instances from each provider.
   */
  public static Factory<SettingsDialog> create(
      Provider<b_2> busProvider, Provider<Settings> appSettingsProvider) {
    return new SettingsDialog_Factory(busProvider, appSettingsProvider);
  }

  /** Proxies {@link SettingsDialog#SettingsDialog} */
  public static SettingsDialog newSettingsDialog(b_2 bus, Settings appSettings) {
    return new SettingsDialog(bus, appSettings);
  }
}
