/*
 * Dagger factory for CreateButtonInfo. Each get() reads Settings and LocalizationSettings from
 * their providers and passes them, in that order, to ShelfModule2.provideShelfPresenter, which
 * builds a new CreateButtonInfoImpl.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.createbutton.CreateButtonInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the {@link CreateButtonInfo} provided by {@link ShelfModule2}.
 */
public final class ShelfPresenterFactory implements Factory<CreateButtonInfo> {
  private final Provider<Settings> settingsProvider;

  private final Provider<LocalizationSettings> localizerProvider;

  public ShelfPresenterFactory(Provider<Settings> settingsProvider,
      Provider<LocalizationSettings> localizerProvider) {
    this.settingsProvider = settingsProvider;
    this.localizerProvider = localizerProvider;
  }

  @Override public CreateButtonInfo get() {
    return provideShelfPresenter();
  }

  public CreateButtonInfo provideShelfPresenter() {
    // The shown provider always constructs a new object, so checkNotNull does not fire here, and
    // no result is cached between calls.
    return Preconditions.checkNotNull(ShelfModule2.provideShelfPresenter(settingsProvider.get(), localizerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CreateButtonInfo> create(Provider<Settings> settingsProvider,
      Provider<LocalizationSettings> localizerProvider) {
    // Each call returns a new factory bound to the given providers.
    return new ShelfPresenterFactory(settingsProvider, localizerProvider);
  }
}
