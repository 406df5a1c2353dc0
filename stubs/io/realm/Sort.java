// Stand-in for Realm's Sort (io.realm); Realm's engine is native Android code that cannot run on
// the JVM.
package io.realm;

public enum Sort {
    ASCENDING, DESCENDING
}
