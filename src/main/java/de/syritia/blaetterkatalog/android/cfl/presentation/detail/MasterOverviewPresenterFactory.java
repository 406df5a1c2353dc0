/*
 * Builds MasterOverviewPresenter instances for Dagger from three providers. The constructor only
 * stores the providers and resolves nothing. get and newInstance ask each provider for a value on
 * every call and pass the values to the package-private presenter constructor, so each call yields
 * a new presenter. create is a static shorthand for the constructor.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.detail;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.FeedConfigInteractor;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor.OverviewInteractor;
import de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl.DetailPanel;
import javax.inject.Provider;

public final class MasterOverviewPresenterFactory implements Factory<MasterOverviewPresenter> {

    private final Provider<OverviewInteractor> feedListInteractorProvider;
    private final Provider<FeedConfigInteractor> feedConfigInteractorProvider;
    private final Provider<DetailPanel> detailPanelProvider;

    public MasterOverviewPresenterFactory(
            Provider<OverviewInteractor> feedListInteractorProvider,
            Provider<FeedConfigInteractor> feedConfigInteractorProvider,
            Provider<DetailPanel> detailPanelProvider) {
        this.feedListInteractorProvider = feedListInteractorProvider;
        this.feedConfigInteractorProvider = feedConfigInteractorProvider;
        this.detailPanelProvider = detailPanelProvider;
    }

    @Override
    public MasterOverviewPresenter get() {
        return newInstance();
    }

    /**
     * Provider order must match the presenter constructor: list interactor, config interactor,
     * then panel. Whether every presenter shares one DetailPanel depends on that provider's own
     * scope.
     */
    public MasterOverviewPresenter newInstance() {
        return new MasterOverviewPresenter(
                feedListInteractorProvider.get(), feedConfigInteractorProvider.get(), detailPanelProvider.get());
    }

    public static MasterOverviewPresenterFactory create(
            Provider<OverviewInteractor> feedListInteractorProvider,
            Provider<FeedConfigInteractor> feedConfigInteractorProvider,
            Provider<DetailPanel> detailPanelProvider) {
        return new MasterOverviewPresenterFactory(
                feedListInteractorProvider, feedConfigInteractorProvider, detailPanelProvider);
    }

}
