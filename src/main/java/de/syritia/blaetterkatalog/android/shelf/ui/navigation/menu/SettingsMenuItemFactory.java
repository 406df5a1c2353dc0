/*
 * Injection factory for SettingsMenuItem that holds four providers: the application, the shelf
 * activity, localization settings and settings storage. It resolves them only when an item is
 * created.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import javax.inject.Provider;

public final class SettingsMenuItemFactory implements Factory {
    private final Provider<BkApplication> appProvider;
    private final Provider<ShelfActivity> activityProvider;
    private final Provider<LocalizationSettings> localizationProvider;
    private final Provider<Settings> settingsProvider;

    /**
     * Untyped entry point that forwards to create, giving a new SettingsMenuItem on each call.
     */
    @Override public Object get() {
        return create();
    }

    public SettingsMenuItemFactory(
            Provider<BkApplication> appProvider,
            Provider<ShelfActivity> activityProvider,
            Provider<LocalizationSettings> localizationProvider,
            Provider<Settings> settingsProvider) {
        this.appProvider = appProvider;
        this.activityProvider = activityProvider;
        this.localizationProvider = localizationProvider;
        this.settingsProvider = settingsProvider;
    }

    public SettingsMenuItem create() {
        // All four provider lookups happen here, once per item, so the item gets whatever the
        // activity provider returns at creation time, not at factory construction.
        return new SettingsMenuItem(
                appProvider.get(),
                activityProvider.get(),
                localizationProvider.get(),
                settingsProvider.get());
    }

    /**
     * Static convenience that builds the factory from the four providers without resolving any of
     * them.
     */
    public static Factory<SettingsMenuItem> newInstance(
            Provider<BkApplication> appProvider,
            Provider<ShelfActivity> activityProvider,
            Provider<LocalizationSettings> localizationProvider,
            Provider<Settings> settingsProvider) {
        return new SettingsMenuItemFactory(
                appProvider,
                activityProvider,
                localizationProvider,
                settingsProvider);
    }
}
