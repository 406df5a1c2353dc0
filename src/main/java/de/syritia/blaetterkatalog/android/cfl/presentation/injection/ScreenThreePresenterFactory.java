/*
 * Supplies a FeedDetailPresenter typed as DetailContract.DetailView: get() fetches one from the
 * Provider, passes it through ViewProvidersModule.bindScreenThreePresenter and throws
 * NullPointerException if the result is null.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedDetailPresenter;
import javax.inject.Provider;

public final class ScreenThreePresenterFactory implements Factory<DetailContract.DetailView> {
    /**
     * Not final, unlike the providers of the feed-list and overview factories; it is set only in
     * the constructor.
     */
    private Provider<FeedDetailPresenter> provider;

    public ScreenThreePresenterFactory(Provider<FeedDetailPresenter> provider) {
        this.provider = provider;
    }

    @Override
    public DetailContract.DetailView get() {
        return providePresenter();
    }

    public DetailContract.DetailView providePresenter() {
        return checkNotNull(
                ViewProvidersModule.bindScreenThreePresenter(provider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Variant for an existing FeedDetailPresenter; no Provider is consulted.
     */
    public static DetailContract.DetailView providePresenterStatic(FeedDetailPresenter provider) {
        return checkNotNull(
                ViewProvidersModule.bindScreenThreePresenter(provider),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
