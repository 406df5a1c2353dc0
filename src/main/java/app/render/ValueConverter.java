package app.render;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Conversions and dynamic calls on untyped values: the numbers, strings and flags that the
 * engine's reflective fields and argument lists hold.
 */
public final class ValueConverter {

    /**
     * What a field lookup gives for a field that does not exist, where null would be a value.
     */
    public static final Object undefined = new Object() {
        @Override
        public String toString() {
            return "undefined";
        }
    };

    private ValueConverter() {
    }

    /**
     * Null is 0; a fraction is cut towards zero.
     */
    public static int toInt(Object value) {
        return value == null ? 0 : ((Number) value).intValue();
    }

    /**
     * Null gives the fallback, as for a number that did not parse.
     */
    public static int toIntOr(Object value, int fallback) {
        return value == null ? fallback : toInt(value);
    }

    public static double toDouble(Object value) {
        return value == null ? 0.0 : ((Number) value).doubleValue();
    }

    public static boolean toBoolean(Object value) {
        return value != null && (Boolean) value;
    }

    /**
     * Null stays null.
     */
    public static String toStr(Object value) {
        return value == null ? null : value.toString();
    }

    public static boolean isFinite(double value) {
        return !Double.isNaN(value) && !Double.isInfinite(value);
    }

    /**
     * The same object, or two numbers of the same value (an Integer 2 equals a Double 2.0), or
     * two equal strings.
     */
    public static boolean isEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a.equals(b);
    }

    /**
     * The + of untyped values: a string on either side concatenates the texts, otherwise the
     * numbers are summed (an int when both are ints).
     */
    public static Object add(Object a, Object b) {
        if (a instanceof String || b instanceof String) {
            return NumberParser.toText(a) + NumberParser.toText(b);
        }
        if (a instanceof Integer && b instanceof Integer) {
            return (Integer) a + (Integer) b;
        }
        return toDouble(a) + toDouble(b);
    }

    /**
     * Reads a field by name: through the object's own lookup for the engine's objects, else null.
     */
    public static Object getField(Object target, String name, boolean throwErrors) {
        if (target instanceof ScriptObject) {
            return ((ScriptObject) target).getProperty(name, throwErrors, false, true);
        }
        return null;
    }

    /**
     * Calls the method name on target with args (null for none): the Java method of that name and
     * number of parameters, else, for the engine's objects, their own dispatch by name (as for an
     * iterator's hasNext and next).
     */
    public static Object callMethod(Object target, String name, ValueList args) {
        int argc = args == null ? 0 : args.length;
        Method method = findMethod(target.getClass(), name, argc);
        if (method == null) {
            if (target instanceof ScriptObject) {
                return ((ScriptObject) target).callMethod(name, args);
            }
            throw new IllegalArgumentException("no method " + target.getClass().getSimpleName() + "." + name);
        }
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[argc];
        for (int i = 0; i < argc; i++) {
            values[i] = toType(args.get(i), types[i]);
        }
        try {
            method.setAccessible(true);
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A public method of a class that is not public itself (an iterator of the JDK's collections)
     * is taken from the public interface that declares it.
     */
    private static Method findMethod(Class<?> type, String name, int argc) {
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == argc) {
                if (Modifier.isPublic(method.getDeclaringClass().getModifiers())) {
                    return method;
                }
                for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                    for (Class<?> face : c.getInterfaces()) {
                        for (Method declared : face.getMethods()) {
                            if (declared.getName().equals(name) && declared.getParameterCount() == argc) {
                                return declared;
                            }
                        }
                    }
                }
                return method;
            }
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == argc) {
                    return method;
                }
            }
        }
        return null;
    }

    private static Object toType(Object value, Class<?> type) {
        if (type == int.class) {
            return toInt(value);
        }
        if (type == double.class) {
            return toDouble(value);
        }
        if (type == float.class) {
            return (float) toDouble(value);
        }
        if (type == boolean.class) {
            return toBoolean(value);
        }
        return value;
    }
}
