/*
 * Dagger factory that builds AutoDeleteHelper from four injected providers. The static create
 * method only wraps the providers, so nothing is resolved until get or createInstance is called.
 * Each call asks every provider for a value at that moment and constructs a new helper. The
 * factory does not cache instances itself, and any sharing depends on what the providers return.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;

import javax.inject.Provider;

public final class AutoDeleteHelperFactory implements Factory {

    @Override
    public Object get() {
        return this.createInstance();
    }

    private final Provider<Settings> settingsProvider;
    private final Provider<LocalizationSettings> localizerProvider;
    private final Provider<ShelfRepository> shelfServiceProvider;
    private final Provider<ShelfElementListener> downloadRemoverProvider;

    /**
     * constructor using factory
     *  @param appSettings application settings
     * @param shelfService download service
     * @param localizer translator
     */
    public AutoDeleteHelperFactory(Provider<Settings> appSettings, Provider<LocalizationSettings> localizer, Provider<ShelfRepository> shelfService, Provider<ShelfElementListener> downloadRemover) {
        this.settingsProvider = appSettings;
        this.localizerProvider = localizer;
        this.shelfServiceProvider = shelfService;
        this.downloadRemoverProvider = downloadRemover;
    }

    public AutoDeleteHelper createInstance() {
        // Provider values are passed in the order the AutoDeleteHelper constructor expects:
        // settings, localizer, repository, listener.
        return new AutoDeleteHelper(settingsProvider.get(), localizerProvider.get(), shelfServiceProvider.get(), downloadRemoverProvider.get());
    }

    public static Factory<AutoDeleteHelper> create(Provider<Settings> appSettings, Provider<LocalizationSettings> localizer, Provider<ShelfRepository> shelfService, Provider<ShelfElementListener> downloadRemover) {
        return new AutoDeleteHelperFactory(appSettings, localizer, shelfService, downloadRemover);
    }
}
