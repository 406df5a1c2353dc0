/*
 * Carries a Realm as a CacheMarker; RealmRepository casts markers back to this type to reuse that
 * Realm.
 */
package de.syritia.blaetterkatalog.android.cfl.data.realm;

import io.realm.Realm;

import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.CacheMarker;

public class RealmContainer implements CacheMarker {
    private Realm realm;

    public Realm getRealm() {
        return this.realm;
    }
}
