package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import dagger.a.c_2;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedListInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractor;

import javax.a.a_2;

/**
 * Builds a new OverviewPresenter on every get, reading both providers at that moment. Nothing is
 * cached between calls. create is a static shorthand for the constructor.
 */
public final class OverviewPresenterFactory implements c_2<OverviewPresenter> {
    private final a_2<FeedListInteractor> overviewInteractorProvider;
    private final a_2<OverviewInteractor> cachedOverviewInteractorProvider;

    public OverviewPresenterFactory(a_2<FeedListInteractor> overviewInteractorProvider, a_2<OverviewInteractor> cachedOverviewInteractorProvider) {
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

    public static OverviewPresenterFactory create(a_2<FeedListInteractor> overviewInteractorProvider, a_2<OverviewInteractor> cachedOverviewInteractorProvider) {
        return new OverviewPresenterFactory(overviewInteractorProvider, cachedOverviewInteractorProvider);
    }
}
