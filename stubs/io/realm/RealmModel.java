// Stand-in for Realm's RealmModel (io.realm); Realm's engine is native Android code that cannot
// run on the JVM. The type of everything the in-memory Realm stores.
package io.realm;

public interface RealmModel {
}
