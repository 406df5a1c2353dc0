/*
 * Dagger Factory that builds a new ServerGcmRegistrar, typed as GcmRegistrar, from the current
 * Settings on each get; checkNotNull guards the instance path.
 */
package de.syritia.blaetterkatalog.android.gcm.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.gcm.GcmRegistrar;

import javax.inject.Provider;

public final class GcmRegistrarProvider implements Factory<GcmRegistrar> {
    private Provider<Settings> settingsProvider;

    public GcmRegistrarProvider(Provider<Settings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    @Override
    public GcmRegistrar get() {
        return provideRegistrar();
    }

    public GcmRegistrar provideRegistrar() {
        return Preconditions.checkNotNull(
                GcmModule.provideRegistrar(settingsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static variant taking Settings directly; it skips the null check, and the registrar itself
     * checks for null settings before every request.
     */
    public static GcmRegistrar provideRegistrar(Settings settings) {
        return GcmModule.provideRegistrar(settings);
    }
}
