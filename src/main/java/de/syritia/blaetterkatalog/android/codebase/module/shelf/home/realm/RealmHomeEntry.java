/*
 * Stores Country models as RealmAttachment records through the mapper classes and implements
 * ArticleRepository on the shared Realm base repository. Its one own behaviour is updateFlag,
 * which sets the flag whether the caller holds a managed object or a detached copy.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ArticleRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ModelToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmToModelMapper;

import io.realm.Realm;

public class RealmHomeEntry
    extends RealmBaseRepository<Country, RealmAttachment>
    implements ArticleRepository {

  @Override protected Class<RealmAttachment> realmClass() {
    return RealmAttachment.class;
  }

  @Override protected RealmAttachment toRealm(Country entity) {
    return ModelToRealmMapper.toRealmAttachment(entity);
  }

  @Override protected Country fromRealm(RealmAttachment realmObject) {
    return RealmToModelMapper.toModelAttachment(realmObject);
  }

  /**
   * A null object is ignored, and a managed one is changed in place. Changes to a detached copy
   * would not be written back, so the stored record is looked up by name in a write session and
   * flagged there. Nothing happens when no record has that name.
   */
  @Override protected void updateFlag(RealmAttachment realmObject, boolean purge,
      LifecycleCallback callback) {
    if (realmObject != null) {
      if (realmObject.isManaged()) {
        realmObject.setFlag(purge);
      } else {
        Realm session = beginWrite(callback);
        try {
          realmObject = session.where(realmClass())
              .equalTo("name", realmObject.getName())
              .findFirst();
          if (realmObject != null) {
            realmObject.setFlag(purge);
          }
        } finally {
          endSession(callback, session);
        }
      }
    }
  }
}
