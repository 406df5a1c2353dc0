/*
 * Maps shelf-type items to and from RealmLink rows so that the inherited save and findOne work on
 * them. The base class calls realmClass for its queries, toRealm and fromRealm for conversion, and
 * updateFlag to clear the item that was selected before. The flag update either changes a live
 * managed row directly or looks the stored row up by name inside a write session of its own.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ShelfTypeItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ProductDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ModelToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmToModelMapper;

import io.realm.Realm;

/**
 * Stores shelf types as RealmLink rows, as RealmHomeEntry stores countries.
 */
public class RealmHomeItem extends RealmBaseRepository<ShelfTypeItem, RealmLink> implements ProductDao {

    @Override
    protected Class<RealmLink> realmClass() {
        return RealmLink.class;
    }

    @Override
    protected RealmLink toRealm(ShelfTypeItem entity) {
        return ModelToRealmMapper.toRealmLink(entity);
    }

    @Override
    protected ShelfTypeItem fromRealm(RealmLink realmObject) {
        return RealmToModelMapper.toModelLink(realmObject);
    }

    /** As RealmHomeEntry.updateFlag. */
    @Override
    protected void updateFlag(RealmLink realmObject, boolean flag, LifecycleCallback callback) {
        // A managed object belongs to an open Realm, so its flag is set in place and no session is
        // opened; Realm allows that only inside a write transaction already open on that instance.
        if (realmObject != null && realmObject.isManaged()) {
            realmObject.setFlag(flag);
        } else if (realmObject != null) {
            // An unmanaged object is not the stored row itself, so the row with the same name, the
            // primary key, is looked up in a write session and changed there. If no row has that
            // name, nothing changes, and a null realmObject skips both branches.
            Realm session = beginWrite(callback);
            try {
                RealmLink stored = session.where(realmClass()).equalTo("name", realmObject.getName()).findFirst();
                if (stored != null) {
                    stored.setFlag(flag);
                }
            } finally {
                // In finally, so the write session is ended even when the query or the setter
                // throws.
                endSession(callback, session);
            }
        }
    }
}
