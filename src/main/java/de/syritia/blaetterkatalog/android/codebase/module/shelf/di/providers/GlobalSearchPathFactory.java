/*
 * Dagger factory for the global SearchRequest. Each get() reads the localization settings, the app
 * settings and the search-enabled flag from their providers and passes them to
 * GlobalSearchProviders.buildGlobalSearchPath. No request is cached between calls.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the {@link SearchRequest} provided by {@link GlobalSearchProviders}.
 */
public final class GlobalSearchPathFactory implements Factory<SearchRequest> {
  private final Provider<LocalizationSettings> localizerProvider;

  private final Provider<Settings> settingsProvider;

  /**
   * Must yield a non-null Boolean, because buildGlobalSearchPath unboxes it in an if test.
   */
  private final Provider<Boolean> searchEnabledProvider;

  public GlobalSearchPathFactory(Provider<LocalizationSettings> localizerProvider,
      Provider<Settings> settingsProvider, Provider<Boolean> searchEnabledProvider) {
    this.localizerProvider = localizerProvider;
    this.settingsProvider = settingsProvider;
    this.searchEnabledProvider = searchEnabledProvider;
  }

  @Override public SearchRequest get() {
    return provideGlobalSearchPath();
  }

  public SearchRequest provideGlobalSearchPath() {
    // buildGlobalSearchPath returns null when the request builder throws SearchException. In that
    // case checkNotNull throws a NullPointerException with this message, so callers never receive
    // a null request.
    return Preconditions.checkNotNull(GlobalSearchProviders.buildGlobalSearchPath(localizerProvider.get(), settingsProvider.get(), searchEnabledProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SearchRequest> create(Provider<LocalizationSettings> localizerProvider,
      Provider<Settings> settingsProvider, Provider<Boolean> searchEnabledProvider) {
    return new GlobalSearchPathFactory(localizerProvider, settingsProvider, searchEnabledProvider);
  }
}
