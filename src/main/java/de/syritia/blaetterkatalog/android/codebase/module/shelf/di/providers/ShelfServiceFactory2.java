/*
 * Dagger factory for ShelfUpdater. Each get() reads the ShelfRepository and LocalizationSettings
 * from their providers and passes them to ShelfBindingModule.provideShelfPresenter. A non-null
 * result is returned unchanged.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.di.providers;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.update.ShelfUpdater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Factory for the {@link ShelfUpdater} provided by {@link ShelfBindingModule}.
 */
public final class ShelfServiceFactory2 implements Factory<ShelfUpdater> {
  private final Provider<ShelfRepository> shelfProvider;

  private final Provider<LocalizationSettings> localizerProvider;

  public ShelfServiceFactory2(Provider<ShelfRepository> shelfProvider,
      Provider<LocalizationSettings> localizerProvider) {
    this.shelfProvider = shelfProvider;
    this.localizerProvider = localizerProvider;
  }

  @Override public ShelfUpdater get() {
    return provideShelfService();
  }

  public ShelfUpdater provideShelfService() {
    // Providers are read repository first. If provideShelfPresenter returns null, checkNotNull
    // throws a NullPointerException with this message instead of passing null on.
    return Preconditions.checkNotNull(ShelfBindingModule.provideShelfPresenter(shelfProvider.get(), localizerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShelfUpdater> create(Provider<ShelfRepository> shelfProvider,
      Provider<LocalizationSettings> localizerProvider) {
    // Unlike the dependency-free factories, there is no shared instance here, since each factory
    // holds its own pair of providers.
    return new ShelfServiceFactory2(shelfProvider, localizerProvider);
  }
}
