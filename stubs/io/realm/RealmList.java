// Stand-in for Realm's RealmList (io.realm); Realm's engine is native Android code that cannot run
// on the JVM. A plain list; saving its owner saves its elements too.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    /** Deletes the stored elements from their Realm and empties the list. */
    public boolean deleteAllFromRealm() {
        for (E element : new ArrayList<>(this)) {
            if (element instanceof RealmObject && ((RealmObject) element).isManaged()) {
                ((RealmObject) element).deleteFromRealm();
            }
        }
        clear();
        return true;
    }
}
