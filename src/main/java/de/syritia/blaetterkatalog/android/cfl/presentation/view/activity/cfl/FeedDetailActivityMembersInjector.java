package de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.DatasourceInteractor;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.FontSettingsPopup;

/**
 * Static setters write FeedDetailActivity's package-private fields on an existing instance,
 * replacing any earlier value. They must run before onCreate uses them.
 */
public final class FeedDetailActivityMembersInjector implements dagger.MembersInjector<FeedDetailActivity> {

    public static void injectInteractor(FeedDetailActivity instance, DatasourceInteractor interactor) {
        instance.feedInteractor = interactor;
    }

    public static void injectPresenter(FeedDetailActivity instance, DetailContract.DetailPresenterContract presenter) {
        instance.presenter = presenter;
    }

    public static void injectPreferenceStore(FeedDetailActivity instance, FontSettingsPopup preferenceStore) {
        instance.preferenceStore = preferenceStore;
    }
}
