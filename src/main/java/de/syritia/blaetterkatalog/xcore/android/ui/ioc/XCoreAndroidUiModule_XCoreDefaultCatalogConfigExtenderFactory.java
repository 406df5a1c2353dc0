/*
 * Supplies the set of catalog config extenders by pulling the default extender,
 * LocalizationSettings and Settings from their providers and passing them to
 * XCoreAndroidUiModule.xCoreDefaultCatalogConfigExtender. The providers are stored at construction
 * and read only when get runs, so nothing is resolved until the set is requested.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.ioc;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.xcore.android.ui.XCoreDefaultCatalogConfigExtender;
import de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction.XCoreCatalogConfigExtender;

import java.util.Set;

import javax.inject.Provider;

public final class XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory implements Factory<Set<XCoreCatalogConfigExtender>> {
    private final Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider;
    private final Provider<LocalizationSettings> localizerProvider;
    private final Provider<Settings> settingsProvider;

    public XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory(
            Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider,
            Provider<LocalizationSettings> localizerProvider,
            Provider<Settings> settingsProvider) {
        this.xCoreDefaultCatalogConfigExtenderProvider = xCoreDefaultCatalogConfigExtenderProvider;
        this.localizerProvider = localizerProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Set<XCoreCatalogConfigExtender> get() {
        // Each call asks all three providers again and builds a new HashSet with a new anonymous
        // extender, so two calls give distinct sets; a null result throws with this message.
        return Preconditions.checkNotNull(
                XCoreAndroidUiModule.xCoreDefaultCatalogConfigExtender(xCoreDefaultCatalogConfigExtenderProvider.get(), localizerProvider.get(), settingsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Returns a new factory each time, bound to the given providers.
     */
    public static Factory<Set<XCoreCatalogConfigExtender>> create(
            Provider<XCoreDefaultCatalogConfigExtender> xCoreDefaultCatalogConfigExtenderProvider,
            Provider<LocalizationSettings> localizerProvider,
            Provider<Settings> settingsProvider) {
        return new XCoreAndroidUiModule_XCoreDefaultCatalogConfigExtenderFactory(xCoreDefaultCatalogConfigExtenderProvider, localizerProvider, settingsProvider);
    }

    /**
     * Builds the set from ready instances, skipping the providers and the null check.
     */
    public static Set<XCoreCatalogConfigExtender> proxyXCoreDefaultCatalogConfigExtender(XCoreDefaultCatalogConfigExtender xCoreDefaultCatalogConfigExtender, LocalizationSettings localizationSettings, Settings settings) {
        return XCoreAndroidUiModule.xCoreDefaultCatalogConfigExtender(xCoreDefaultCatalogConfigExtender, localizationSettings, settings);
    }
}
