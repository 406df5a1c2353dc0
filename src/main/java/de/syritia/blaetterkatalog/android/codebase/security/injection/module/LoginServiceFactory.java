/*
 * Dagger factory for LoginSession. It holds five providers. get delegates to provideLoginService,
 * which takes one value from each provider and passes all five to LoginModule.provideLoginService.
 * It throws if that returns null. A new session is built on every get. create is the static way to
 * build the factory, and the static proxy calls the module method directly without the null check.
 */
package de.syritia.blaetterkatalog.android.codebase.security.injection.module;

import android.content.Context;

import com.squareup.otto.Bus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginSession;

import javax.inject.Provider;

public final class LoginServiceFactory implements Factory<LoginSession> {
  /**
   * Each provider is read once per provideLoginService call, so values are not cached between
   * calls.
   */
  private final Provider<Settings> settingsProvider;

  private final Provider<Bus> busProvider;

  private final Provider<Context> contextProvider;

  private final Provider<LocalizationSettings> languageProvider;

  private final Provider<Boolean> enabledProvider;

  public LoginServiceFactory(Provider<Settings> settingsProvider,
      Provider<Bus> busProvider, Provider<Context> contextProvider,
      Provider<LocalizationSettings> languageProvider, Provider<Boolean> enabledProvider) {
    this.settingsProvider = settingsProvider;
    this.busProvider = busProvider;
    this.contextProvider = contextProvider;
    this.languageProvider = languageProvider;
    this.enabledProvider = enabledProvider;
  }

  @Override
  public LoginSession get() {
    return provideLoginService();
  }

  /**
   * All five providers are called, in argument order, before LoginModule runs.
   */
  public LoginSession provideLoginService() {
    return Preconditions.checkNotNull(
        LoginModule.provideLoginService(settingsProvider.get(), busProvider.get(), contextProvider.get(), languageProvider.get(), enabledProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Equivalent to the constructor, typed as Factory.
   */
  public static Factory<LoginSession> create(Provider<Settings> settingsProvider,
      Provider<Bus> busProvider, Provider<Context> contextProvider,
      Provider<LocalizationSettings> languageProvider, Provider<Boolean> enabledProvider) {
    return new LoginServiceFactory(settingsProvider, busProvider, contextProvider, languageProvider, enabledProvider);
  }

  /**
   * Proxies {@link LoginModule#provideLoginService(Settings, b_2, Context, LocalizationSettings, Boolean)}.
   */
  public static LoginSession proxyProvideLoginService(Settings settings, Bus bus,
      Context context, LocalizationSettings languageRepository, Boolean useSaplingLogin) {
    // Skips the null check done in provideLoginService.
    return LoginModule.provideLoginService(settings, bus, context, languageRepository, useSaplingLogin);
  }
}
