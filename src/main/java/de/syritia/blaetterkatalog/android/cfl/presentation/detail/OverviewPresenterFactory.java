/*
 * A Dagger Factory that builds a new OverviewPresenter on each get, taking one interactor from
 * each provider per call; create is a static shortcut for the constructor. The first provider
 * feeds the presenter's overviewInteractor and the second its cachedOverviewInteractor. Swapping
 * the providers swaps which source loadOverview reads first and which one loadCachedOverview uses
 * alone.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractor;

import javax.inject.Provider;

public final class OverviewPresenterFactory implements Factory<OverviewPresenter> {
    private final Provider<OverviewInteractor> overviewInteractorProvider;
    private final Provider<OverviewInteractor> cachedOverviewInteractorProvider;

    public OverviewPresenterFactory(Provider<OverviewInteractor> overviewInteractorProvider, Provider<OverviewInteractor> cachedOverviewInteractorProvider) {
        this.overviewInteractorProvider = overviewInteractorProvider;
        this.cachedOverviewInteractorProvider = cachedOverviewInteractorProvider;
    }

    @Override
    public OverviewPresenter get() {
        return createPresenter();
    }

    public OverviewPresenter createPresenter() {
        return new OverviewPresenter(overviewInteractorProvider.get(), cachedOverviewInteractorProvider.get());
    }

    public static OverviewPresenterFactory create(Provider<OverviewInteractor> overviewInteractorProvider, Provider<OverviewInteractor> cachedOverviewInteractorProvider) {
        return new OverviewPresenterFactory(overviewInteractorProvider, cachedOverviewInteractorProvider);
    }
}
