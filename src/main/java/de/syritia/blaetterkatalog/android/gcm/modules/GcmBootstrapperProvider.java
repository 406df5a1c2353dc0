/*
 * Dagger Factory that supplies the GCM bootstrapper as a Sortable. Each get pulls a fresh context
 * and settings from the providers and builds a new instance through GcmBootstrapperFactory, with
 * nothing cached; checkNotNull rejects a null result.
 */
package de.syritia.blaetterkatalog.android.gcm.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import javax.inject.Provider;

public final class GcmBootstrapperProvider implements Factory<Sortable> {
    private Provider<Context> contextProvider;

    private Provider<Settings> settingsProvider;

    public GcmBootstrapperProvider(Provider<Context> contextProvider, Provider<Settings> settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override
    public Sortable get() {
        return provideBootstrapper();
    }

    public Sortable provideBootstrapper() {
        return Preconditions.checkNotNull(
                GcmBootstrapperFactory.createBootstrapper(contextProvider.get(), settingsProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static variant for callers that already hold both dependencies; it skips the null check.
     */
    public static Sortable provideBootstrapper(Context context, Settings settings) {
        return GcmBootstrapperFactory.createBootstrapper(context, settings);
    }
}
