/*
 * Dagger factory that assembles an OverviewInteractor from three providers: the catalog loader,
 * the Atom item use case and the RSS item repository. Each get call resolves all three providers
 * and builds a new interactor. create only stores the providers for later.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssItemRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.FeedEntryListUseCase;
import javax.inject.Provider;

public final class OverviewInteractorFactory implements Factory<OverviewInteractor> {
  private final Provider<CatalogLoader> catalogLoaderProvider;

  private final Provider<FeedEntryListUseCase> atomItemRepositoryProvider;

  private final Provider<RssItemRepository> rssItemRepositoryProvider;

  public OverviewInteractorFactory(
      Provider<CatalogLoader> catalogLoaderProvider,
      Provider<FeedEntryListUseCase> atomItemRepositoryProvider,
      Provider<RssItemRepository> rssItemRepositoryProvider) {
    this.catalogLoaderProvider = catalogLoaderProvider;
    this.atomItemRepositoryProvider = atomItemRepositoryProvider;
    this.rssItemRepositoryProvider = rssItemRepositoryProvider;
  }

  @Override
  public OverviewInteractor get() {
    // Arguments follow the constructor order of catalog loader, Atom item source, then RSS item
    // source; the two item providers cannot be swapped because their types differ.
    return new OverviewInteractor(
        catalogLoaderProvider.get(), atomItemRepositoryProvider.get(), rssItemRepositoryProvider.get());
  }

  public static OverviewInteractorFactory create(
      Provider<CatalogLoader> catalogLoaderProvider,
      Provider<FeedEntryListUseCase> atomItemRepositoryProvider,
      Provider<RssItemRepository> rssItemRepositoryProvider) {
    return new OverviewInteractorFactory(
        catalogLoaderProvider, atomItemRepositoryProvider, rssItemRepositoryProvider);
  }
}
