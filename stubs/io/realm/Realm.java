// Stand-in for Realm (io.realm.Realm), whose database engine is native Android code that cannot
// run on the JVM. Each configuration name has one in-memory store, kept while the app's files
// directory (where Realm keeps its files) stays the same.
// The stored objects are the managed objects that queries return, so a change made to them inside
// a transaction is the stored change. Saving copies an unmanaged object graph into the store; an
// object whose @PrimaryKey value is stored already updates the stored object. One thread at a time
// writes: a transaction keeps a snapshot of the store, and cancelling it puts the snapshot back.
// Deleting an object clears the links and list entries that point to it, as Realm does.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Keeps each store in memory, unlike Realm, which keeps it in files. Data therefore lasts only as
 * long as the process, and Realm.init drops every store when the files directory changes. Managed
 * objects are plain Java objects that are read and written through reflection. A transaction saves
 * a snapshot of all tables and field values, which cancelTransaction puts back. Unlike Realm, an
 * instance is not confined to the thread that opened it, and no call checks which thread it runs
 * on.
 */
public class Realm {

    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;
    private static java.io.File directory;

    final Store store;
    private final RealmConfiguration configuration;

    private Realm(Store store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Sets the default configuration ("default.realm") unless one is set already. */
    public static synchronized void init(Context context) {
        if (!context.getFilesDir().equals(directory)) {
            directory = context.getFilesDir();
            STORES.clear();
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(defaultConfiguration);
    }

    /** A store kept at a lower schema version is migrated first. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        Store store = STORES.get(configuration.name);
        if (store == null) {
            store = new Store(configuration);
            STORES.put(configuration.name, store);
        } else if (store.schemaVersion < configuration.schemaVersion) {
            // With no migration set, only the stored version is raised, unlike Realm, which throws
            // RealmMigrationNeededException. A store whose version is higher than the
            // configuration's is kept as it is, where Realm rejects the configuration.
            if (configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(new RealmSchema(store.classes != null
                        ? store.classes : store.tables.keySet())), store.schemaVersion, configuration.schemaVersion);
            }
            store.schemaVersion = configuration.schemaVersion;
            store.classes = configuration.classes;
        }
        return new Realm(store, configuration);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkSchema(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /** Waits while another thread writes; the same thread may not begin twice. */
    public void beginTransaction() {
        synchronized (store) {
            if (store.writer == Thread.currentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            while (store.writer != null) {
                try {
                    store.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException(e);
                }
            }
            store.writer = Thread.currentThread();
            store.backup = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
                store.backup.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    store.backup.put(row, values(row));
                }
            }
        }
    }

    public void commitTransaction() {
        endTransaction(false);
    }

    public void cancelTransaction() {
        endTransaction(true);
    }

    @SuppressWarnings("unchecked")
    private void endTransaction(boolean cancel) {
        synchronized (store) {
            checkInTransaction();
            if (cancel) {
                for (List<RealmObject> rows : store.tables.values()) {
                    for (RealmObject row : rows) {
                        row.realm = null;
                    }
                }
                store.tables.clear();
                for (Map.Entry<Object, Object> saved : store.backup.entrySet()) {
                    if (saved.getKey() instanceof Class) {
                        store.tables.put((Class<?>) saved.getKey(), (List<RealmObject>) saved.getValue());
                    } else {
                        restore((RealmObject) saved.getKey(), (Object[]) saved.getValue());
                    }
                }
            }
            store.writer = null;
            store.backup = null;
            store.notifyAll();
        }
    }

    /** A transaction that throws is cancelled. */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (store.writer == Thread.currentThread()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkInTransaction();
        synchronized (store) {
            return (E) copy((RealmObject) object, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public <E extends RealmModel> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        synchronized (store) {
            Field key = primaryKey(clazz);
            if (find(clazz, key, primaryKeyValue) != null) {
                throw new RealmPrimaryKeyConstraintException("Value already exists: " + primaryKeyValue);
            }
            RealmObject object = add(newInstance(clazz));
            set(key, object, primaryKeyValue);
            return clazz.cast(object);
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkInTransaction();
        for (RealmObject row : rows(clazz)) {
            remove(row);
        }
    }

    /** An unmanaged copy of the object and everything it links to. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        // An unmanaged object is copied too, where Realm throws IllegalArgumentException for an
        // object it does not manage.
        return (E) detached(object, new IdentityHashMap<Object, Object>());
    }

    /**
     * Does nothing, unlike Realm, which counts the open instances and makes a closed instance
     * throw IllegalStateException when used.
     */
    public void close() {
    }

    void checkInTransaction() {
        if (store.writer != Thread.currentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    List<RealmObject> rows(Class<?> clazz) {
        checkSchema(clazz);
        synchronized (store) {
            List<RealmObject> table = store.tables.get(clazz);
            return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
        }
    }

    void remove(RealmObject object) {
        checkInTransaction();
        synchronized (store) {
            store.tables.get(object.getClass()).removeIf(row -> row == object);
            for (List<RealmObject> rows : store.tables.values()) {
                for (RealmObject row : rows) {
                    for (Field field : fields(row.getClass())) {
                        Object value = get(field, row);
                        if (value == object) {
                            set(field, row, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeIf(element -> element == object);
                        }
                    }
                }
            }
            object.realm = null;
        }
    }

    private void checkSchema(Class<?> clazz) {
        if (configuration.classes != null && !configuration.classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    private RealmObject copy(RealmObject source, Map<RealmObject, RealmObject> copies) {
        RealmObject copy = copies.get(source);
        if (copy != null) {
            return copy;
        }
        if (source.realm != null && source.realm.store == store) {
            copy = source;
        } else {
            // A class without a @PrimaryKey gets a new row here, where Realm's copyToRealmOrUpdate
            // throws IllegalArgumentException.
            Field key = primaryKey(source.getClass());
            copy = key == null ? null : find(source.getClass(), key, get(key, source));
            if (copy == null) {
                copy = add(newInstance(source.getClass()));
            }
        }
        copies.put(source, copy);
        for (Field field : fields(source.getClass())) {
            set(field, copy, managed(get(field, source), copies));
        }
        return copy;
    }

    private Object managed(Object value, Map<RealmObject, RealmObject> copies) {
        if (value instanceof RealmObject) {
            return copy((RealmObject) value, copies);
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(managed(element, copies));
            }
            return list;
        }
        return value;
    }

    private Object detached(Object value, Map<Object, Object> copies) {
        if (value instanceof RealmObject) {
            Object copy = copies.get(value);
            if (copy == null) {
                copy = newInstance(value.getClass());
                copies.put(value, copy);
                for (Field field : fields(value.getClass())) {
                    set(field, copy, detached(get(field, value), copies));
                }
            }
            return copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(detached(element, copies));
            }
            return list;
        }
        return value;
    }

    private RealmObject add(RealmObject object) {
        checkSchema(object.getClass());
        List<RealmObject> table = store.tables.get(object.getClass());
        if (table == null) {
            table = new ArrayList<>();
            store.tables.put(object.getClass(), table);
        }
        table.add(object);
        object.realm = this;
        return object;
    }

    private RealmObject find(Class<?> clazz, Field key, Object value) {
        List<RealmObject> table = store.tables.get(clazz);
        if (table != null) {
            for (RealmObject row : table) {
                if (Objects.equals(get(key, row), value)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** The field values of a row, its lists copied, and last the Realm that manages it. */
    private static Object[] values(RealmObject row) {
        List<Field> fields = fields(row.getClass());
        Object[] values = new Object[fields.size() + 1];
        for (int i = 0; i < fields.size(); i++) {
            Object value = get(fields.get(i), row);
            if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                list.addAll((RealmList<?>) value);
                value = list;
            }
            values[i] = value;
        }
        values[fields.size()] = row.realm;
        return values;
    }

    private static void restore(RealmObject row, Object[] values) {
        List<Field> fields = fields(row.getClass());
        for (int i = 0; i < fields.size(); i++) {
            set(fields.get(i), row, values[i]);
        }
        row.realm = (Realm) values[fields.size()];
    }

    /** The persisted fields of a model class: all but static, transient and synthetic ones. */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<>();
                for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                            field.setAccessible(true);
                            fields.add(field);
                        }
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName() + ".");
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not create " + clazz.getName(), e);
        }
    }

    /** One store per configuration name. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();
        long schemaVersion;
        Set<Class<?>> classes;
        Thread writer;
        /** While a transaction runs: each table's rows by class and each row's values by row. */
        Map<Object, Object> backup;

        Store(RealmConfiguration configuration) {
            this.schemaVersion = configuration.schemaVersion;
            this.classes = configuration.classes;
        }
    }
}
