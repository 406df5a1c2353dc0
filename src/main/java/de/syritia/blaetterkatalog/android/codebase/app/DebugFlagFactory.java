/*
 * Dagger factory that returns BkApplication's debug flag through AppModule on each get, reading
 * the flag fresh every time; one shared instance serves every create call.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DebugFlagFactory implements Factory<Boolean> {

    private static final DebugFlagFactory INSTANCE = new DebugFlagFactory();

    @Override
    public Boolean get() {
        return provideDebugFlag();
    }

    public static Factory<Boolean> create() {
        return INSTANCE;
    }

    public Boolean provideDebugFlag() {
        return Preconditions.checkNotNull(AppModule.provideDebugFlag(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
