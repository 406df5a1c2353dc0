/*
 * Dagger factory that returns a new MainThreadBus from AppModule.provideBus on every get, after a
 * null check; one shared stateless instance serves all create calls.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BusFactory implements Factory<com.squareup.otto.Bus> {

    private static final BusFactory INSTANCE = new BusFactory();

    @Override
    public com.squareup.otto.Bus get() {
        return provideBus();
    }

    public static Factory<com.squareup.otto.Bus> create() {
        return INSTANCE;
    }

    public com.squareup.otto.Bus provideBus() {
        return Preconditions.checkNotNull(AppModule.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
