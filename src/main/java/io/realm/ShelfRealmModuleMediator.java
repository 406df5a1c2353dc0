/*
 * Routes per-class operations for fifteen model classes to a fixed partner for each: ShelfCover to
 * bm, RealmProduct to bq, and so on down to RealmRelation to bt. The set, the schema map and the
 * five dispatch chains list the same classes in the same order, and each class keeps the same
 * partner in all of them. Each chain compares Class objects by equality and ends by throwing
 * d(clazz) when nothing matches. The column-info, name and factory chains call c(clazz) first. The
 * factory fills the shared BaseRealm.RealmObjectContext before creating an instance and always
 * calls f() on it afterwards. The copy and insert chains first replace an m instance's class with
 * its superclass.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RealmModule
class ShelfRealmModuleMediator extends io.realm.internal.n {

    /**
     * Read-only view built once at class load; b() returns this same object to every caller, and
     * any attempt to add or remove through it throws UnsupportedOperationException.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        Set<Class<? extends RealmModel>> s = new HashSet<Class<? extends RealmModel>>(15);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink.class);
        // The only member from the service package rather than home.realm.mapping; every lookup
        // compares Class objects, so this exact class must appear in each chain, or its calls end
        // in d(clazz).
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType.class);
        s.add(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation.class);
        modelClasses = Collections.unmodifiableSet(s);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> a() {
        // Rebuilt on every call, so callers get independent maps; each of the fifteen keys maps to
        // the value from its partner's no-argument accessor.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(15);
        // The accessor differs per partner (bm.d, bq.m, cv.f, az.M), so an entry for a new class
        // cannot be copied from a neighbour without checking its partner's method.
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover.class, bm.d());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct.class, bq.m());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission.class, cv.f());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition.class, bo.q());
        // Worked pairing for ShelfTag, traced through the methods below: am.m() here,
        // am.a(schemaInfo) for column info, am.n() for the name, new am() for an instance,
        // am.a(realm, obj, update, cache) for a copy and am.a(realm, object, cache) for an insert.
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag.class, am.m());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement.class, az.M());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage.class, bd.c());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute.class, ax.f());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail.class, cr.y());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta.class, ap.f());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment.class, at.f());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink.class, ct.f());
        // RealmCoverRequest pairs with av in every chain: av.g() here, av.a(schemaInfo), av.h(),
        // new av() and both av.a overloads.
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest.class, av.g());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType.class, bb.c());
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation.class, bt.g());
        return infoMap;
    }

    @Override
    public io.realm.internal.c_2 a(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // c(clazz) runs before any comparison, so its effect on an unlisted class comes first; if
        // it returns normally, fifteen failed equals calls end in throwing d(clazz).
        c(clazz);
        // The branches test distinct classes, so order affects only cost: RealmRelation, listed
        // last, matches after fourteen failed comparisons.
        if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover.class)) {
            return bm.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct.class)) {
            return bq.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission.class)) {
            return cv.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition.class)) {
            return bo.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag.class)) {
            return am.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement.class)) {
            // The OsSchemaInfo is passed through unchanged; this method only chooses which partner
            // reads it.
            return az.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage.class)) {
            return bd.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute.class)) {
            return ax.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail.class)) {
            return cr.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta.class)) {
            return ap.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment.class)) {
            return at.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink.class)) {
            return ct.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest.class)) {
            return av.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType.class)) {
            return bb.a(schemaInfo);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation.class)) {
            return bt.a(schemaInfo);
        }
        // Throws the value d(clazz) returns, so no null column info is ever handed back for an
        // unlisted class.
        throw d(clazz);
    }

    @Override
    public String a(Class<? extends RealmModel> clazz) {
        // Same c(clazz) call, order and fall-through as the column-info chain; the name comes from
        // a different accessor on the same partner.
        c(clazz);
        if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover.class)) {
            // Name accessors differ per partner (bm.f, bq.n, az.N, bd.d), and none of them shares
            // its letter with the schema-map accessor of the same partner.
            return bm.f();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct.class)) {
            return bq.n();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission.class)) {
            return cv.g();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition.class)) {
            return bo.r();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag.class)) {
            return am.n();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement.class)) {
            return az.N();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage.class)) {
            return bd.d();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute.class)) {
            return ax.g();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail.class)) {
            return cr.z();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta.class)) {
            return ap.g();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment.class)) {
            return at.g();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink.class)) {
            return ct.g();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest.class)) {
            return av.h();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType.class)) {
            return bb.d();
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation.class)) {
            return bt.h();
        }
        // As in the other chains, an unmatched class throws here; the method never returns null.
        throw d(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E a(Class<E> clazz, Object baseRealm, io.realm.internal.o row, io.realm.internal.c_2 colInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is filled with the realm, row, column info, default flag and excluded fields
        // before any partner constructor runs; c(clazz) comes after, so even an unlisted class
        // reaches the finally block.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.f_3.get();
        try {
            objectContext.a((BaseRealm) baseRealm, row, colInfo, acceptDefaultValue, excludeFields);
            c(clazz);
            // clazz.cast checks the new partner instance against the requested class and throws
            // ClassCastException if it is not assignable; for example, new bm() must be a
            // ShelfCover.
            if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover.class)) {
                return clazz.cast(new bm());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct.class)) {
                return clazz.cast(new bq());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission.class)) {
                return clazz.cast(new cv());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition.class)) {
                return clazz.cast(new bo());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag.class)) {
                return clazz.cast(new am());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement.class)) {
                return clazz.cast(new az());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage.class)) {
                return clazz.cast(new bd());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute.class)) {
                return clazz.cast(new ax());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail.class)) {
                return clazz.cast(new cr());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta.class)) {
                return clazz.cast(new ap());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment.class)) {
                return clazz.cast(new at());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink.class)) {
                return clazz.cast(new ct());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest.class)) {
                // As in every other branch, a no-argument constructor is used; all row and realm
                // data reach the instance only through the context filled above.
                return clazz.cast(new av());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType.class)) {
                return clazz.cast(new bb());
            } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation.class)) {
                return clazz.cast(new bt());
            }
            // Thrown inside try, so f() still runs on the context before the exception leaves the
            // method.
            throw d(clazz);
        } finally {
            // Runs on every exit path: after a successful return, after d(clazz), and after any
            // exception from c(clazz) or a constructor.
            objectContext.f();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> b() {
        // Returns the shared view itself, not a copy.
        return modelClasses;
    }

    @Override
    public <E extends RealmModel> E a(x realm, E obj, boolean update, Map<RealmModel, io.realm.internal.m> cache) {
        // Proxy instances are subclasses of their model class.
        Class clazz = (obj instanceof io.realm.internal.m) ? obj.getClass().getSuperclass() : obj.getClass();
        // Unlike the other chains, this one and the insert chain call no c(clazz); an unlisted
        // class goes straight to d(clazz) after fifteen comparisons.
        if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover.class)) {
            // update and cache are passed to the partner unchanged; clazz.cast checks the result
            // against the model class, while the (E) cast is unchecked at runtime.
            return (E) clazz.cast(bm.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct.class)) {
            return (E) clazz.cast(bq.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission.class)) {
            return (E) clazz.cast(cv.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition.class)) {
            return (E) clazz.cast(bo.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag.class)) {
            return (E) clazz.cast(am.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement.class)) {
            return (E) clazz.cast(az.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage.class)) {
            return (E) clazz.cast(bd.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute.class)) {
            return (E) clazz.cast(ax.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail.class)) {
            return (E) clazz.cast(cr.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta.class)) {
            return (E) clazz.cast(ap.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment.class)) {
            return (E) clazz.cast(at.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink.class)) {
            return (E) clazz.cast(ct.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest.class)) {
            // obj is downcast to the service-package RealmCoverRequest; the equals test above
            // guarantees it is an instance of that class.
            return (E) clazz.cast(av.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType.class)) {
            return (E) clazz.cast(bb.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType) obj, update, cache));
        }
        else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation.class)) {
            return (E) clazz.cast(bt.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation) obj, update, cache));
        }
        else {
            // Reached also by a subclass of a listed model that is not an m instance, since
            // matching needs the exact class.
            throw d(clazz);
        }
    }

    @Override
    public void a(x realm, RealmModel object, Map<RealmModel, Long> cache) {
        // The same class resolution as the copy chain, applied to a RealmModel rather than a
        // generic E; a null object throws a NullPointerException here from getClass().
        Class clazz = (object instanceof io.realm.internal.m) ? object.getClass().getSuperclass() : object.getClass();

        // Each partner receives the realm, the downcast object and the Long-valued cache; nothing
        // is returned, so partners report results only through the cache or the realm.
        if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover.class)) {
            bm.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfCover) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct.class)) {
            bq.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmProduct) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission.class)) {
            cv.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmPermission) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition.class)) {
            bo.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementPosition) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag.class)) {
            am.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfTag) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement.class)) {
            az.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmShelfElement) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage.class)) {
            bd.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfImage) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute.class)) {
            ax.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttribute) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail.class)) {
            cr.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmDetail) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta.class)) {
            ap.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.ShelfMeta) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment.class)) {
            at.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmAttachment) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink.class)) {
            ct.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmLink) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest.class)) {
            av.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequest) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType.class)) {
            bb.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmElementType) object, cache);
        } else if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation.class)) {
            // RealmRelation, the last branch, is reached only after fourteen failed comparisons,
            // the same cost as in every other chain.
            bt.a(realm, (de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.mapping.RealmRelation) object, cache);
        } else {
            // The else branch keeps the void method from completing silently on an unlisted class.
            throw d(clazz);
        }
    }

    @Override
    public boolean c() {
        // A constant; no model class, schema or instance state is consulted.
        return true;
    }
}
