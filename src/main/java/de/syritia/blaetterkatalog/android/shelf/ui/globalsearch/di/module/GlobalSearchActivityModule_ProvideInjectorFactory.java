/*
 * A Dagger Factory that produces the GlobalSearchActivity injector factory each time get() is
 * called. It pulls the subcomponent builder and the PurchaseViewStub from their providers and
 * passes them to GlobalSearchActivityModule.provideInjectorFactory. Nothing is cached here, so
 * each call yields whatever instances the providers supply.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.di.module;

import android.app.Activity;

import dagger.android.AndroidInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase.PurchaseViewStub;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class GlobalSearchActivityModule_ProvideInjectorFactory implements Factory<AndroidInjector.Factory<? extends Activity>> {
    // Queried again on every provideInjector call rather than once at construction.
    private final Provider<GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder> activityBuilderProvider;

    private final Provider<PurchaseViewStub> purchaseProvider;

    @Override
    public AndroidInjector.Factory<? extends Activity> get() {
        // Delegates to provideInjector, so get() and provideInjector() behave the same.
        return provideInjector();
    }

    public GlobalSearchActivityModule_ProvideInjectorFactory(
            Provider<GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder> activityBuilderProvider,
            Provider<PurchaseViewStub> purchaseProvider) {
        this.activityBuilderProvider = activityBuilderProvider;
        this.purchaseProvider = purchaseProvider;
    }

    // A null result from the module method throws NullPointerException with the given message
    // instead of returning null.
    public AndroidInjector.Factory<? extends Activity> provideInjector() {
        return Preconditions.checkNotNull(
                GlobalSearchActivityModule.provideInjectorFactory(
                        activityBuilderProvider.get(), purchaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    // Static entry point that is equivalent to calling the constructor with the same two
    // providers.
    public static Factory<AndroidInjector.Factory<? extends Activity>> create(
            Provider<GlobalSearchActivity.GlobalSearchSubcomponent.GlobalSearchSubcomponentBuilder> activityBuilderProvider,
            Provider<PurchaseViewStub> purchaseProvider) {
        return new GlobalSearchActivityModule_ProvideInjectorFactory(
                activityBuilderProvider, purchaseProvider);
    }
}
