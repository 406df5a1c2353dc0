/*
 * Dagger factory for RealmCoverRequestStore. factory() always returns one shared factory, while
 * each get() or createService() call builds a new store.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

public final class RealmCoverRequestStoreFactory implements dagger.internal.Factory {
    private static final RealmCoverRequestStoreFactory INSTANCE = new RealmCoverRequestStoreFactory();

    public RealmCoverRequestStore createService() {
        return new RealmCoverRequestStore();
    }

    public static dagger.internal.Factory<RealmCoverRequestStore> factory() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return this.createService();
    }

}
