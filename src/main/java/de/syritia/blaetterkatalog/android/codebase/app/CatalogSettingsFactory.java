/*
 * Dagger factory that builds a new CatalogUrlBuilder on each get from the catalogs directory,
 * localization settings and app settings supplied by its three providers.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public final class CatalogSettingsFactory implements Factory<CatalogUrlBuilder> {
    /**
     * Any Provider<File> fits here, so the wiring must pass the catalogs directory provider, not
     * the cover or localization one.
     */
    private final Provider<File> catalogsDirProvider;
    private final Provider<LocalizationSettings> localizationProvider;
    private final Provider<Settings> settingsProvider;

    public CatalogSettingsFactory(Provider<File> catalogsDirProvider, Provider<LocalizationSettings> localizationProvider, Provider<Settings> settingsProvider) {
        this.catalogsDirProvider = catalogsDirProvider;
        this.localizationProvider = localizationProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public CatalogUrlBuilder get() {
        return provideCatalogSettings();
    }

    public static Factory<CatalogUrlBuilder> create(Provider<File> catalogsDirProvider, Provider<LocalizationSettings> localizationProvider, Provider<Settings> settingsProvider) {
        return new CatalogSettingsFactory(catalogsDirProvider, localizationProvider, settingsProvider);
    }

    public CatalogUrlBuilder provideCatalogSettings() {
        // The providers are queried in argument order on each call. A provider that throws, such
        // as a catalogs directory factory that could not create its folder, stops construction
        // before the builder exists.
        return Preconditions.checkNotNull(AppModule.provideCatalogSettings(catalogsDirProvider.get(), localizationProvider.get(), settingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
