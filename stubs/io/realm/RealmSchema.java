// Stand-in for Realm's RealmSchema (io.realm); Realm's engine is native Android code that cannot
// run on the JVM. Holds the model classes of a store by simple name, each with its field names.
package io.realm;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class RealmSchema {
    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    RealmSchema(Iterable<Class<?>> modelClasses) {
        for (Class<?> modelClass : modelClasses) {
            RealmObjectSchema schema = create(modelClass.getSimpleName());
            for (java.lang.reflect.Field field : Realm.fields(modelClass)) {
                schema.addField(field.getName(), field.getType());
            }
        }
    }

    /** Null when the schema has no class of this name. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema create(String className) {
        RealmObjectSchema schema = new RealmObjectSchema(new HashSet<String>());
        classes.put(className, schema);
        return schema;
    }
}
