package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.HomeRealm;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest;

import io.realm.annotations.RealmModule;

/**
 * The shelf module's model classes: shelves, elements and their positions, countries, shelf types
 * and target groups, bookmarks and cover request validators.
 */
@RealmModule(classes = {RealmDetail.class, RealmShelfElement.class, RealmElementPosition.class,
        RealmElementType.class, RealmAttribute.class, RealmProduct.class, RealmRelation.class,
        RealmAttachment.class, RealmLink.class, RealmPermission.class, ShelfMeta.class, ShelfTag.class,
        RealmCoverRequest.class})
public class ShelfRealmModule implements HomeRealm {
}
