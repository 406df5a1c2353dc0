// Stand-in for Realm's DynamicRealm (io.realm); Realm's engine is native Android code that cannot
// run on the JVM. A migration gets one, giving the schema of the store being migrated.
package io.realm;

public class DynamicRealm {
    private final RealmSchema schema;

    DynamicRealm(RealmSchema schema) {
        this.schema = schema;
    }

    public RealmSchema getSchema() {
        return schema;
    }
}
