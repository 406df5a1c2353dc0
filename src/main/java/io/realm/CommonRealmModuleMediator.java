/*
 * Binds the one model class DummyRealm to g for each overridden per-class operation: schema info,
 * column info, name, instance creation, copy and insert. Each override matches the requested class
 * against DummyRealm by exact equality and then either calls into g or throws whatever d(clazz)
 * returns. The column-info, name and factory methods call c(clazz) before that match. The model
 * set is built once at class load and shared, while the schema map is rebuilt on every call.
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
class CommonRealmModuleMediator extends io.realm.internal.n {

    /**
     * Built once in the static block and wrapped unmodifiable, so each call to b() hands out the
     * same read-only view.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        Set<Class<? extends RealmModel>> s = new HashSet<Class<? extends RealmModel>>(1);
        s.add(de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm.class);
        modelClasses = Collections.unmodifiableSet(s);
    }

    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> a() {
        // A fresh map per call, so a caller may alter its copy without affecting later calls; its
        // single key matches modelClasses.
        final Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(1);
        infoMap.put(de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm.class, g.c());
        return infoMap;
    }

    @Override
    public io.realm.internal.c_2 a(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        c(clazz);
        if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm.class)) {
            return g.a(schemaInfo);
        }
        throw d(clazz);
    }

    @Override
    public String a(Class<? extends RealmModel> clazz) {
        c(clazz);
        if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm.class)) {
            return g.d();
        }
        throw d(clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E a(Class<E> clazz, Object baseRealm, io.realm.internal.o row, io.realm.internal.c_2 colInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is filled with the realm, row, column info and flags before the g instance
        // is created, and f() is called on it in finally on every exit, including when d(clazz) is
        // thrown.
        final BaseRealm.RealmObjectContext objectContext = (BaseRealm.RealmObjectContext) BaseRealm.f_3.get();
        try {
            objectContext.a((BaseRealm) baseRealm, row, colInfo, acceptDefaultValue, excludeFields);
            c(clazz);
            if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm.class)) {
                return clazz.cast(new g());
            }
            throw d(clazz);
        } finally {
            objectContext.f();
        }
    }

    @Override
    public Set<Class<? extends RealmModel>> b() {
        return modelClasses;
    }

    @Override
    public <E extends RealmModel> E a(x realm, E obj, boolean update, Map<RealmModel, io.realm.internal.m> cache) {
        // Proxy instances are subclasses of their model class.
        Class clazz = (obj instanceof io.realm.internal.m) ? obj.getClass().getSuperclass() : obj.getClass();
        // Matching is by exact class, so a further subclass of DummyRealm that is not an m
        // instance falls through to d(clazz); a null obj fails earlier with a NullPointerException
        // from getClass().
        if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm.class)) {
            return (E) clazz.cast(g.a(realm, (de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm) obj, update, cache));
        }
        throw d(clazz);
    }

    @Override
    public void a(x realm, RealmModel object, Map<RealmModel, Long> cache) {
        Class clazz = (object instanceof io.realm.internal.m) ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm.class)) {
            g.a(realm, (de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealm) object, cache);
        } else {
            throw d(clazz);
        }
    }

    @Override
    public boolean c() {
        return true;
    }
}
