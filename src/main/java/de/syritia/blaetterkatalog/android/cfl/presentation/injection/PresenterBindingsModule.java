/*
 * Converts the overview and feed-list presenters to their contract types by returning each
 * argument unchanged; the generated factories call these methods and null-check the result.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedListContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.MasterOverviewPresenter;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenter;

/**
 * Exposes the overview and feed-list presenters as their contract interfaces.
 */
public class PresenterBindingsModule {

    static OverviewContract.OverviewPresenterContract bindScreenTwoBuilder(OverviewPresenter presenter) {
        return presenter;
    }

    /**
     * A null presenter comes back as null and makes ScreenFourBuilderFactory throw.
     */
    static FeedListContract.FeedListPresenterContract bindScreenFourBuilder(MasterOverviewPresenter presenter) {
        return presenter;
    }
}
