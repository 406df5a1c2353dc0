/*
 * Dagger factory for the bkbo.enabled flag, read through AppModule from the Settings its provider
 * supplies each time get runs; a null result throws.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class SettingsEnabledFactory implements Factory<Boolean> {
    private final Provider<Settings> provider;

    public SettingsEnabledFactory(Provider<Settings> provider) {
        this.provider = provider;
    }

    @Override
    public Boolean get() {
        return provideBkboEnabled();
    }

    public Boolean provideBkboEnabled() {
        return Preconditions.checkNotNull(AppModule.provideBkboEnabled(provider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Boolean> create(Provider<Settings> provider) {
        return new SettingsEnabledFactory(provider);
    }

    /**
     * Static variant for callers already holding a Settings; it passes AppModule's result through
     * without the null check.
     */
    public static Boolean provideBkboEnabled(Settings settings) {
        return AppModule.provideBkboEnabled(settings);
    }
}
