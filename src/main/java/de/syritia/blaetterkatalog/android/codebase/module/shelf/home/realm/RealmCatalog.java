/*
 * Keeps Catalog entries as ShelfMeta records, converting both ways through the two mapper classes,
 * and implements CatalogStore on top of the generic RealmRepository. findCatalog opens its own
 * Realm, queries by catalogId and closes it again. Saving and deleting go through the base class
 * with no callback.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogStore;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.CatalogToRealmMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmToCatalogMapper;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta;

import io.realm.Realm;

public class RealmCatalog extends RealmRepository<Catalog, ShelfMeta> implements CatalogStore {
    public RealmCatalog() {}

    @Override protected ShelfMeta toRealm(Catalog entity) {
        return toShelfMeta((Catalog) entity);
    }

    @Override protected Catalog fromRealm(ShelfMeta realmObject) {
        return fromShelfMeta((ShelfMeta) realmObject);
    }

    /**
     * Maps the first match before realm.close(), since a managed ShelfMeta cannot be read after
     * its Realm closes. With no match, findFirst yields null and that null goes to the mapper.
     */
    @Override public Catalog findCatalog(String catalogId) {
        Realm realm = openRealm();

        ShelfMeta raw = realm.where(realmClass())
                .equalTo("catalogId", catalogId)
                .findFirst();
        Catalog catalog = RealmToCatalogMapper.fromRealm(raw);

        realm.close();
        return catalog;
    }

    @Override protected Class<ShelfMeta> realmClass() {
        return ShelfMeta.class;
    }

    protected ShelfMeta toShelfMeta(Catalog catalog) {
        return CatalogToRealmMapper.toRealm(catalog);
    }

    protected Catalog fromShelfMeta(ShelfMeta shelfMeta) {
        return RealmToCatalogMapper.fromRealm(shelfMeta);
    }

    /**
     * Delegates to the base save with no LifecycleCallback; deleteCatalog does the same for
     * delete.
     */
    @Override public void saveCatalog(Catalog catalog) {
        super.save(catalog, null);
    }

    @Override public void deleteCatalog(Catalog catalog) {
        super.delete(catalog, null);
    }
}
