package runtime.lang;

/**
 * An exception that carries any value as what was thrown: the engine throws strings for errors in
 * the catalog's files, and its catch blocks tell those apart from other failures by the value.
 */
public class WrappedException extends RuntimeException {
    public final Object value;

    public WrappedException(Object value) {
        super(String.valueOf(value), value instanceof Throwable ? (Throwable) value : null);
        this.value = value;
    }

    /**
     * A RuntimeException is thrown as it is; any other value is wrapped.
     */
    public static RuntimeException wrap(Object value) {
        if (value instanceof RuntimeException) {
            return (RuntimeException) value;
        }
        return new WrappedException(value);
    }
}
