/*
 * Builds ManageIssuesMenuItem instances for dependency injection. The application and localization
 * settings are taken from their providers when an item is created, not when the factory is built.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

import javax.inject.Provider;

public final class ManageIssuesMenuItemFactory implements Factory {
    private final Provider<BkApplication> appProvider;
    private final Provider<LocalizationSettings> localizationProvider;

    /**
     * Untyped Factory entry point that delegates to create, so each call yields a new menu item
     * and nothing is cached.
     */
    @Override public Object get() {
        return create();
    }

    public ManageIssuesMenuItemFactory(
            Provider<BkApplication> appProvider,
            Provider<LocalizationSettings> localizationProvider) {
        this.appProvider = appProvider;
        this.localizationProvider = localizationProvider;
    }

    public ManageIssuesMenuItem create() {
        return new ManageIssuesMenuItem(appProvider.get(), localizationProvider.get());
    }

    /**
     * Static helper that wraps the two providers in a new factory; neither provider is resolved
     * until get or create runs.
     */
    public static Factory<ManageIssuesMenuItem> newInstance(
            Provider<BkApplication> appProvider,
            Provider<LocalizationSettings> localizationProvider) {
        return new ManageIssuesMenuItemFactory(appProvider, localizationProvider);
    }
}
