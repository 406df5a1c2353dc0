/*
 * Maps target groups to and from RealmPermission rows for the inherited save and findOne, which
 * rely on realmClass, toRealm, fromRealm and updateFlag. Saving a selected group first clears the
 * flag of the group found by findOne through updateFlag. That update writes to a managed row in
 * place, or else finds the stored row by name in its own write session.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.TargetGroup;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.SettingsDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ModelToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmToModelMapper;

import io.realm.Realm;

/**
 * Stores target groups as RealmPermission rows, as RealmHomeEntry stores countries.
 */
public class RealmHomeSection extends RealmBaseRepository<TargetGroup, RealmPermission> implements SettingsDao {

    @Override
    protected Class<RealmPermission> realmClass() {
        return RealmPermission.class;
    }

    @Override
    protected RealmPermission toRealm(TargetGroup entity) {
        return ModelToRealmMapper.toRealmPermission(entity);
    }

    @Override
    protected TargetGroup fromRealm(RealmPermission realmObject) {
        return RealmToModelMapper.toModelPermission(realmObject);
    }

    /** As RealmHomeEntry.updateFlag. */
    @Override
    protected void updateFlag(RealmPermission realmObject, boolean flag, LifecycleCallback callback) {
        // Setting a field on a managed row works only while a write transaction is open on its
        // Realm; this branch opens none and relies on the caller.
        if (realmObject != null && realmObject.isManaged()) {
            realmObject.setFlag(flag);
        } else if (realmObject != null) {
            // For an unmanaged object, the stored row is found by its name, the primary key. A
            // missing row is ignored. A null object does nothing at all, so clearing a selection
            // that was never stored is harmless.
            Realm session = beginWrite(callback);
            try {
                RealmPermission stored = session.where(realmClass()).equalTo("name", realmObject.getName()).findFirst();
                if (stored != null) {
                    stored.setFlag(flag);
                }
            } finally {
                // Ends the session even if the lookup throws, so no write transaction is left
                // open.
                endSession(callback, session);
            }
        }
    }
}
