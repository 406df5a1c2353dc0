/*
 * Injection factory producing HelpMenuItem objects, each built from an application and
 * localization settings that are read from their providers on demand.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;

import javax.inject.Provider;

public final class MenuItemFactory implements Factory {
    private final Provider<BkApplication> appProvider;
    private final Provider<LocalizationSettings> localizationProvider;

    @Override
    public Object get() {
        return create();
    }

    public MenuItemFactory(Provider<BkApplication> appProvider, Provider<LocalizationSettings> localizationProvider) {
        this.appProvider = appProvider;
        this.localizationProvider = localizationProvider;
    }

    /**
     * Resolves both providers on every call, so each HelpMenuItem receives whatever instances the
     * providers return at that moment.
     */
    public HelpMenuItem create() {
        return new HelpMenuItem(this.appProvider.get(), this.localizationProvider.get());
    }

    /**
     * Returns a new factory around the given providers, typed as a factory of HelpMenuItem.
     */
    public static Factory<HelpMenuItem> newInstance(Provider<BkApplication> appProvider, Provider<LocalizationSettings> localizationProvider) {
        return new MenuItemFactory(appProvider, localizationProvider);
    }
}
