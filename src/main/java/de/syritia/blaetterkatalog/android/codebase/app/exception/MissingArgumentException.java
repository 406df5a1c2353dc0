/*
 * Checked exception naming a missing argument. Callers can only create it through the static
 * factory, because the constructor is private.
 */
package de.syritia.blaetterkatalog.android.codebase.app.exception;

/**
 * MissingArgumentException.
 *
 */
public class MissingArgumentException extends Exception {

    public static MissingArgumentException missingArgument(String arg) {
        return new MissingArgumentException(arg);
    }

    private MissingArgumentException(String argument) {
        super(formatMissing(argument));
    }

    private static String formatMissing(String name) {

        // Example: missingArgument("url") gives the message Missing argument url.
        return String.format("Missing argument %s", name);

    }
}
