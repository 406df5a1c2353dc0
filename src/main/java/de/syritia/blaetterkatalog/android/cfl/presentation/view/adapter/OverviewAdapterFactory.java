/*
 * Builds OverviewAdapter instances for Dagger from three providers, one for each constructor
 * argument. get and create obtain fresh values from the providers, while newInstance takes the
 * arguments directly.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter;

import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.ItemComparator;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenter;

public final class OverviewAdapterFactory implements dagger.internal.Factory {

    /**
     * Provides the image loader passed to the adapter as its first argument.
     */
    private javax.inject.Provider<BitmapLoader> repositoryProvider;

    private javax.inject.Provider<OverviewPresenter> clickListenerProvider;

    private javax.inject.Provider<ItemComparator> comparatorProvider;

    public OverviewAdapterFactory(final javax.inject.Provider<BitmapLoader> repositoryProvider,
                                  final javax.inject.Provider<OverviewPresenter> clickListenerProvider,
                                  final javax.inject.Provider<ItemComparator> comparatorProvider) {
        this.repositoryProvider = repositoryProvider;
        this.clickListenerProvider = clickListenerProvider;
        this.comparatorProvider = comparatorProvider;
    }

    @Override
    public Object get() {
        return create();
    }

    /**
     * Asks each provider for a value on every call, so whether adapters share a loader, presenter
     * or comparator depends on how those providers are scoped.
     */
    public OverviewAdapter create() {
        return new OverviewAdapter(repositoryProvider.get(), clickListenerProvider.get(),
            comparatorProvider.get());
    }

    /**
     * Builds an adapter from ready values without going through any provider.
     */
    public static OverviewAdapter newInstance(final BitmapLoader loader,
                                              final OverviewPresenter clickListener,
                                              final ItemComparator comparator) {
        return new OverviewAdapter(loader, clickListener, comparator);
    }
}
