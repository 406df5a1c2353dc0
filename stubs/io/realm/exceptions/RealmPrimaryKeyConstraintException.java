// Stand-in for Realm's RealmPrimaryKeyConstraintException; Realm's engine is native Android code
// that cannot run on the JVM. Realm.createObject throws it for a primary key that is already stored.
package io.realm.exceptions;

public class RealmPrimaryKeyConstraintException extends RuntimeException {
    public RealmPrimaryKeyConstraintException(String message) {
        super(message);
    }
}
