package de.syritia.blaetterkatalog.android.shelf.ui.archive;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.security.login.LoginPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdater;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;

/**
 * Sets each dependency by assigning the fragment's field directly, so those fields must stay
 * visible within this package.
 */
public final class ArchiveMembersInjector implements dagger.MembersInjector<ArchiveSelectionFragment> {
    /**
     * Each method only assigns its argument, with no null check.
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
