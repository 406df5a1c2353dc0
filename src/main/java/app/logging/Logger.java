/*
 * Forwards each call to Timber at a fixed priority, passing the format string and arguments
 * through unchanged. The short names d and log log at debug priority, and e logs at error. tag
 * returns a Tagged, whose methods set Timber's tag immediately before each log call, so that tag
 * labels the message.
 */
package app.logging;

import timber.log.Timber;

/**
 * The app's logging facade over Timber. Messages are format strings ("%s", "%d") as in Timber;
 * nothing is logged until a Timber tree is planted.
 */
public final class Logger {

    /**
     * Only static members are used; no instance is made.
     */
    private Logger() {
    }

    public static void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void debug(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void info(Throwable t, String message, Object... args) {
        Timber.i(t, message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    /**
     * Same as debug(String, Object...): debug priority with the same arguments.
     */
    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    /**
     * Same as error(String, Object...), with no throwable.
     */
    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    /**
     * Logs at debug priority, the same as d and debug.
     */
    public static void log(String message, Object... args) {
        Timber.d(message, args);
    }

    /**
     * Makes a new Tagged on each call; callers may keep it and reuse the tag.
     */
    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    /** Logs under a tag of its own. */
    public static final class Tagged {
        private final String tag;

        private Tagged(String tag) {
            this.tag = tag;
        }

        public void verbose(String message) {
            // The tag is set and then used by this same statement, so it applies to this message.
            Timber.tag(tag).v(message);
        }

        public void debug(String message) {
            Timber.tag(tag).d(message);
        }

        public void info(String message) {
            Timber.tag(tag).i(message);
        }

        public void warn(String message) {
            Timber.tag(tag).w(message);
        }

        public void error(String message) {
            Timber.tag(tag).e(message);
        }
    }
}
