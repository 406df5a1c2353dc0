package app.render;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Names of classes and their fields, for describing an object in text.
 */
public final class ObjectNames {

    private ObjectNames() {
    }

    public static Class<?> typeOf(Object value) {
        return value.getClass();
    }

    public static String typeName(Class<?> type) {
        return type.getName();
    }

    /**
     * The names of the class's own static fields.
     */
    public static ValueList getClassFields(Class<?> type) {
        ValueList names = new ValueList();
        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                names.add(field.getName());
            }
        }
        return names;
    }
}
