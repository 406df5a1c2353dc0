/*
 * Dagger factory that supplies the SecureValueDecoder from AppModule.provideRealmConfig.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.syritia.blaetterkatalog.android.codebase.app.migration.SecureValueDecoder;

/**
 * Dagger factory providing the {@link SecureValueDecoder}.
 */
public final class ReaderProvider implements Factory<SecureValueDecoder> {

    /**
     * Holds no state, so a single shared instance is returned by create().
     */
    private static final ReaderProvider instance = new ReaderProvider();

    @Override
    public SecureValueDecoder get() {
        return provideReader();
    }

    public SecureValueDecoder provideReader() {
        // A null from AppModule becomes a NullPointerException with this message.
        return Preconditions.checkNotNull(AppModule.provideRealmConfig(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SecureValueDecoder> create() {
        return instance;
    }
}
