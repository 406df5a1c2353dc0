package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The factory itself is one shared instance, but every get() builds a new MainThreadBus.
 */
public final class BusFactory implements Factory<com.squareup.b.b_2> {

    private static final BusFactory INSTANCE = new BusFactory();

    @Override
    public com.squareup.b.b_2 get() {
        return provideBus();
    }

    public static Factory<com.squareup.b.b_2> create() {
        return INSTANCE;
    }

    public com.squareup.b.b_2 provideBus() {
        return Preconditions.checkNotNull(AppModule.provideBus(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
