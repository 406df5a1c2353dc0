/*
 * Dagger factory that builds a new SearchController on every get call, taking the context,
 * localization settings and settings from their providers at that moment.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

import android.content.Context;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class SearchController_Factory implements Factory<SearchController> {
    /**
     * Providers are held rather than resolved values, so each get receives whatever instance each
     * provider yields at that time.
     */
    private final Provider<Context> contextProvider;
    private final Provider<LocalizationSettings> localizerProvider;
    private final Provider<Settings> settingsProvider;
    
    public SearchController_Factory(final Provider<Context> contextProvider, final Provider<LocalizationSettings> localizerProvider, final Provider<Settings> settingsProvider) {
        super();
        this.contextProvider = contextProvider;
        this.localizerProvider = localizerProvider;
        this.settingsProvider = settingsProvider;
    }
    
    @Override
    public SearchController get() {
        // Argument order matches the SearchController constructor: context, localizer, settings.
        return new SearchController(this.contextProvider.get(), this.localizerProvider.get(), this.settingsProvider.get());
    }
    
    /**
     * Static creator that wraps the three providers in a new factory, equivalent to calling the
     * constructor.
     */
    public static Factory<SearchController> create(final Provider<Context> contextProvider, final Provider<LocalizationSettings> localizerProvider, final Provider<Settings> settingsProvider) {
        return new SearchController_Factory(contextProvider, localizerProvider, settingsProvider);
    }
}
