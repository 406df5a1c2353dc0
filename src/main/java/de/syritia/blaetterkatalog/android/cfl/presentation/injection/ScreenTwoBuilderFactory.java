/*
 * Supplies the overview presenter contract: each get() asks the Provider for an OverviewPresenter,
 * converts it with PresenterBindingsModule.bindScreenTwoBuilder and throws NullPointerException on
 * a null result.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.injection;

import static dagger.internal.Preconditions.checkNotNull;

import dagger.internal.Factory;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewContract;
import de.syritia.blaetterkatalog.android.cfl.presentation.detail.OverviewPresenter;
import javax.inject.Provider;

public final class ScreenTwoBuilderFactory
        implements Factory<OverviewContract.OverviewPresenterContract> {

    private final Provider<OverviewPresenter> provider1;

    @Override
    public OverviewContract.OverviewPresenterContract get() {
        return providePresenter();
    }

    public ScreenTwoBuilderFactory(Provider<OverviewPresenter> provider1) {
        this.provider1 = provider1;
    }

    /**
     * get() delegates here, so both entry points share the same null check.
     */
    public OverviewContract.OverviewPresenterContract providePresenter() {
        return checkNotNull(
                PresenterBindingsModule.bindScreenTwoBuilder(provider1.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to calling the constructor with the same Provider.
     */
    public static ScreenTwoBuilderFactory createFactory(Provider<OverviewPresenter> provider1) {
        return new ScreenTwoBuilderFactory(provider1);
    }
}
