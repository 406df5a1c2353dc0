package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.bg;

/**
 * The factory is a single shared instance; each get() returns a new DummyRealmMigration.
 */
public final class RealmFactory implements Factory<bg> {
    private static final RealmFactory INSTANCE = new RealmFactory();

    @Override
    public bg get() {
        return provideRealm();
    }

    public static Factory<bg> create() {
        return INSTANCE;
    }

    public bg provideRealm() {
        return Preconditions.checkNotNull(AppModule.provideRealm(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
