// Stand-in for Realm's RealmMigration (io.realm); Realm's engine is native Android code that cannot
// run on the JVM. Realm.getInstance runs it when a store is opened with a higher schema version.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
