/*
 * Supplies the feed-list presenter contract: each get() pulls a MasterOverviewPresenter from the
 * wrapped Provider, passes it through PresenterBindingsModule.bindScreenFourBuilder and rejects a
 * null result. Whether instances are shared depends on that Provider.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.FeedListContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.MasterOverviewPresenter;
import javax.inject.Provider;

public final class ScreenFourBuilderFactory
        implements Factory<FeedListContract.FeedListPresenterContract> {
    private final Provider<MasterOverviewPresenter> provider1;

    @Override
    public FeedListContract.FeedListPresenterContract get() {
        return providePresenter();
    }

    public ScreenFourBuilderFactory(Provider<MasterOverviewPresenter> provider1) {
        this.provider1 = provider1;
    }

    /**
     * checkNotNull throws NullPointerException with the given message when the binding returns
     * null.
     */
    public FeedListContract.FeedListPresenterContract providePresenter() {
        return checkNotNull(
                PresenterBindingsModule.bindScreenFourBuilder(provider1.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static alternative to the constructor; it does no other work.
     */
    public static ScreenFourBuilderFactory createFactory(
            Provider<MasterOverviewPresenter> provider1) {
        return new ScreenFourBuilderFactory(provider1);
    }
}
