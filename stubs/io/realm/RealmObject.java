// Stand-in for Realm's RealmObject (io.realm); Realm's engine is native Android code that cannot
// run on the JVM. A model object is managed while the in-memory Realm stores it.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /** The Realm that stores this object, null while it is unmanaged. */
    transient Realm realm;

    public boolean isManaged() {
        return realm != null;
    }

    public Realm getRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not managed by a Realm.");
        }
        return realm;
    }

    /** Links and list entries pointing to this object are cleared. */
    public void deleteFromRealm() {
        getRealm().remove(this);
    }
}
