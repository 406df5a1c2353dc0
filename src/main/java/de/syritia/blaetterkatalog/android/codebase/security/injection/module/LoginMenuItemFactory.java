/*
 * Dagger factory that yields the login menu item. get reads the current Settings from the provider
 * and passes it to LoginModule.provideLoginMenuItem, and a null result makes it throw.
 */
package de.syritia.blaetterkatalog.android.codebase.security.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.model.MenuItem2;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class LoginMenuItemFactory implements Factory<MenuItem2> {
  private Provider<Settings> settingsProvider;

  public LoginMenuItemFactory(Provider<Settings> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public MenuItem2 get() {
    return provideMenuItem();
  }

  /**
   * Reads the provider on every call, so each call builds a fresh menu item.
   */
  public MenuItem2 provideMenuItem() {
    return Preconditions.checkNotNull(
        LoginModule.provideLoginMenuItem(settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Proxies {@link LoginModule#provideLoginMenuItem(Settings)}.
   */
  public static MenuItem2 proxyProvideMenuItem(Settings settings) {
    // Unlike provideMenuItem, this passes the result through without a null check.
    return LoginModule.provideLoginMenuItem(settings);
  }
}
