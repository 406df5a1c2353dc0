/*
 * Fills the dependency fields of an ArchiveSelectionFragment for Dagger members injection. The
 * constructor stores six providers. injectMembers takes one value from each provider and hands it
 * to the matching static inject method, which writes it straight into the fragment's field. The
 * static methods can also be called on their own to set a single field.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdater;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;

import javax.inject.Provider;

public final class ArchiveMembersInjector implements dagger.MembersInjector<ArchiveSelectionFragment> {
    private final Provider<LocalizationSettings> localizerProvider;
    private final Provider<Settings> appSettingsProvider;
    private final Provider<LoginPresenter> securityServiceProvider;
    private final Provider<BackNavigationHandler> backHandlerProvider;
    private final Provider<ShelfRepository> shelfServiceProvider;
    private final Provider<ShelfUpdater> shelfReloadListenerProvider;

    /**
     * Providers are kept rather than resolved here, so values are fetched only when a fragment is
     * injected.
     */
    public ArchiveMembersInjector(Provider<LocalizationSettings> localizerProvider, Provider<Settings> appSettingsProvider, Provider<LoginPresenter> securityServiceProvider, Provider<BackNavigationHandler> backHandlerProvider, Provider<ShelfRepository> shelfServiceProvider, Provider<ShelfUpdater> shelfReloadListenerProvider) {
        this.localizerProvider = localizerProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.securityServiceProvider = securityServiceProvider;
        this.backHandlerProvider = backHandlerProvider;
        this.shelfServiceProvider = shelfServiceProvider;
        this.shelfReloadListenerProvider = shelfReloadListenerProvider;
    }

    @Override
    public void injectMembers(ArchiveSelectionFragment instance) {
        // Fields are set in a fixed order, with one provider.get() per field per call. Whether
        // get() returns a new or a shared object depends on the provider's binding.
        injectLocalizer(instance, localizerProvider.get());
        injectAppSettings(instance, appSettingsProvider.get());
        injectSecurityService(instance, securityServiceProvider.get());
        injectBackHandler(instance, backHandlerProvider.get());
        injectShelfService(instance, shelfServiceProvider.get());
        injectShelfReloadListener(instance, shelfReloadListenerProvider.get());
    }

    /**
     * Assigns directly to the fragment's field, so that field must be visible from this package.
     * The other five inject methods follow the same pattern.
     */
    public static void injectLocalizer(ArchiveSelectionFragment instance, LocalizationSettings localizer) {
        instance.localizer = localizer;
    }

    public static void injectAppSettings(ArchiveSelectionFragment instance, Settings appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectSecurityService(ArchiveSelectionFragment instance, LoginPresenter securityService) {
        instance.securityService = securityService;
    }

    public static void injectBackHandler(ArchiveSelectionFragment instance, BackNavigationHandler backHandler) {
        instance.backHandler = backHandler;
    }

    public static void injectShelfService(ArchiveSelectionFragment instance, ShelfRepository shelfService) {
        instance.shelfService = shelfService;
    }

    public static void injectShelfReloadListener(ArchiveSelectionFragment instance, ShelfUpdater shelfReloadListener) {
        instance.shelfReloadListener = shelfReloadListener;
    }
}
