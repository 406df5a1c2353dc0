/*
 * Dagger factory that supplies the TrackingListener. It takes a LoggingTrackingListener from the
 * source provider and passes it through AppModule.provideTrackingListener.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.LoggingTrackingListener;
import de.syritia.blaetterkatalog.android.codebase.app.tracking.TrackingListener;

import javax.inject.Provider;

/**
 * Dagger factory providing the {@link TrackingListener}.
 */
public final class ConfigProvider implements Factory<TrackingListener> {

    /**
     * Resolved again on every get(); whether that yields a new instance depends on the provider
     * passed in.
     */
    private Provider<LoggingTrackingListener> sourceProvider;

    public ConfigProvider(Provider<LoggingTrackingListener> sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public TrackingListener get() {
        return provideConfig();
    }

    public TrackingListener provideConfig() {
        // A null from AppModule becomes a NullPointerException carrying this message.
        return Preconditions.checkNotNull(AppModule.provideTrackingListener(this.sourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the instance directly and performs no null check.
     */
    public static TrackingListener proxyProvideConfig(LoggingTrackingListener sourceProvider) {
        return AppModule.provideTrackingListener(sourceProvider);
    }
}
