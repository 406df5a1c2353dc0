/*
 * Stores a Throwable in a ThreadLocal, so each thread keeps its own error value.
 */
package app.render;

public final class ThreadErrorHolder extends ScriptObject {

    private static ThreadLocal errorHolder;

    public static void setThreadError(Throwable error) {
        errorHolder.set(error);
    }

    static {
        errorHolder = new ThreadLocal();
    }
}
