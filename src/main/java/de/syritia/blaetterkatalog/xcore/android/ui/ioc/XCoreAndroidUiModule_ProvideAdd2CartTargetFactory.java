/*
 * Supplies the add-to-cart target string by passing the CatalogActivity from its provider to
 * XCoreAndroidUiModule.provideAdd2CartTarget.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.xcore.android.ui.CatalogActivity;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_ProvideAdd2CartTargetFactory implements Factory<String> {
    private final Provider<CatalogActivity> catalogActivityProvider;

    public XCoreAndroidUiModule_ProvideAdd2CartTargetFactory(
            Provider<CatalogActivity> catalogActivityProvider) {
        this.catalogActivityProvider = catalogActivityProvider;
    }

    @Override
    public String get() {
        // Resolves the activity on each call, so the string follows whichever activity the
        // provider returns; a null result throws with this message.
        return Preconditions.checkNotNull(
                XCoreAndroidUiModule.provideAdd2CartTarget(catalogActivityProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(Provider<CatalogActivity> catalogActivityProvider) {
        return new XCoreAndroidUiModule_ProvideAdd2CartTargetFactory(catalogActivityProvider);
    }

    /**
     * Same computation, without going through a provider or the null check.
     */
    public static String proxyProvideAdd2CartTarget(CatalogActivity catalogActivity) {
        return XCoreAndroidUiModule.provideAdd2CartTarget(catalogActivity);
    }
}
