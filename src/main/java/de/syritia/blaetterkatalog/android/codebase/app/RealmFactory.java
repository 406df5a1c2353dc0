/*
 * Dagger factory that creates a new DummyRealmMigration as the RealmMigration on each get; one
 * shared stateless instance serves all create calls.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmMigration;

public final class RealmFactory implements Factory<RealmMigration> {
    private static final RealmFactory INSTANCE = new RealmFactory();

    @Override
    public RealmMigration get() {
        return provideRealm();
    }

    public static Factory<RealmMigration> create() {
        return INSTANCE;
    }

    public RealmMigration provideRealm() {
        return Preconditions.checkNotNull(AppModule.provideRealm(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
