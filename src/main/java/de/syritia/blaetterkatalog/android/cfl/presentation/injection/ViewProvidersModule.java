/*
 * Returns DetailPresenter and FeedDetailPresenter unchanged as DetailPresenterContract and
 * DetailView for ScreenOnePresenterFactory and ScreenThreePresenterFactory, which null-check the
 * result.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedDetailPresenter;

/**
 * Exposes the detail presenters as their contract interfaces.
 */
public abstract class ViewProvidersModule {

    static DetailContract.DetailPresenterContract bindScreenOnePresenter(DetailPresenter detailPresenter) {
        return detailPresenter;
    }

    /**
     * The presenter is exposed as a view contract; no wrapping or conversion happens.
     */
    static DetailContract.DetailView bindScreenThreePresenter(FeedDetailPresenter detailPresenter) {
        return detailPresenter;
    }
}
