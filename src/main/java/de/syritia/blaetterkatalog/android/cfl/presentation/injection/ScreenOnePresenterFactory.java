/*
 * Supplies the detail presenter contract by taking a DetailPresenter from the Provider on each
 * get(), passing it through ViewProvidersModule.bindScreenOnePresenter and failing on null.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.DetailPresenter;
import javax.inject.Provider;

public final class ScreenOnePresenterFactory implements Factory<DetailContract.DetailPresenterContract> {

    private Provider<DetailPresenter> provider;

    public ScreenOnePresenterFactory(Provider<DetailPresenter> provider) {
        this.provider = provider;
    }

    @Override
    public DetailContract.DetailPresenterContract get() {
        return providePresenter();
    }

    /**
     * A null from the Provider or the binding ends in NullPointerException with this message.
     */
    public DetailContract.DetailPresenterContract providePresenter() {
        return checkNotNull(
                ViewProvidersModule.bindScreenOnePresenter(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Same binding and null check applied to a presenter the caller already built, without going
     * through any Provider.
     */
    public static DetailContract.DetailPresenterContract providePresenterStatic(DetailPresenter provider) {
        return checkNotNull(ViewProvidersModule.bindScreenOnePresenter(provider),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
