// Stand-in for Realm's RealmResults (io.realm); Realm's engine is native Android code that cannot
// run on the JVM. The stored objects a query found, in the order of the query.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> found) {
        super(found);
    }

    /** Deletes the found objects from their Realm and empties the results. */
    public boolean deleteAllFromRealm() {
        for (E element : this) {
            if (((RealmObject) element).isManaged()) {
                ((RealmObject) element).deleteFromRealm();
            }
        }
        clear();
        return true;
    }
}
