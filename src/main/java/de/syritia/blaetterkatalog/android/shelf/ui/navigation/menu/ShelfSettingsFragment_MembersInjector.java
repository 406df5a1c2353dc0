/*
 * Dagger MembersInjector that fills the three dependency fields of ShelfSettingsFragment.
 * injectMembers pulls one value from each provider and hands it to the matching static setter. The
 * setters write the fields directly, which works because the fields are protected and in the same
 * package. The fragment requests injection at the start of onCreate, so the fields are set before
 * the preferences are built.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import javax.inject.Provider;

import dagger.MembersInjector;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete.AutoDeleteHelper;

public final class ShelfSettingsFragment_MembersInjector implements MembersInjector<ShelfSettingsFragment> {

    private final Provider<Settings> settingsProvider;

    private final Provider<LocalizationSettings> localizationProvider;

    private final Provider<AutoDeleteHelper> autoDeleterProvider;

    public ShelfSettingsFragment_MembersInjector(Provider<Settings> settingsProvider,
            Provider<LocalizationSettings> localizationProvider, Provider<AutoDeleteHelper> autoDeleterProvider) {
        this.settingsProvider = settingsProvider;
        this.localizationProvider = localizationProvider;
        this.autoDeleterProvider = autoDeleterProvider;
    }

    @Override
    public void injectMembers(ShelfSettingsFragment instance) {
        // The three injections do not depend on each other, and each provider is queried once per
        // injection.
        injectSettings(instance, settingsProvider.get());
        injectLocalization(instance, localizationProvider.get());
        injectAutoDeleter(instance, autoDeleterProvider.get());
    }

    public static void injectSettings(ShelfSettingsFragment instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectLocalization(ShelfSettingsFragment instance, LocalizationSettings localization) {
        instance.localization = localization;
    }

    public static void injectAutoDeleter(ShelfSettingsFragment instance, AutoDeleteHelper autoDeleter) {
        instance.autoDeleter = autoDeleter;
    }
}
