// Stand-in for Realm's Case (io.realm); Realm's engine is native Android code that cannot run on
// the JVM. INSENSITIVE compares strings ignoring case.
package io.realm;

public enum Case {
    SENSITIVE, INSENSITIVE
}
