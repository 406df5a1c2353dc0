/*
 * Dagger factory that builds a new ShelfFilter on each get() from the Settings and
 * LocalizationSettings providers.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import dagger.internal.Factory;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class ShelfFilterFactory implements Factory<ShelfFilter>
{
    private final Provider<Settings> settingsProvider;
    private final Provider<LocalizationSettings> localizerProvider;

    public ShelfFilterFactory(Provider<Settings> settingsProvider,
            Provider<LocalizationSettings> localizerProvider)
    {
        this.settingsProvider = settingsProvider;
        this.localizerProvider = localizerProvider;
    }

    /**
     * Both providers are called on every call, so each filter gets whatever instances the
     * providers hand out at that moment; nothing is cached here.
     */
    public ShelfFilter createFilter()
    {
        return new ShelfFilter(settingsProvider.get(), localizerProvider.get());
    }

    @Override
    public ShelfFilter get()
    {
        return createFilter();
    }

    /**
     * Static entry point that returns the same factory the constructor builds.
     */
    public static Factory<ShelfFilter> create(Provider<Settings> settingsProvider,
            Provider<LocalizationSettings> localizerProvider)
    {
        return new ShelfFilterFactory(settingsProvider, localizerProvider);
    }
}
