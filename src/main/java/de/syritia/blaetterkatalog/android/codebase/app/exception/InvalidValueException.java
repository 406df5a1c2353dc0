/*
 * Checked exception for a rejected value under a named key. Both constructors build the same
 * message, and one also keeps the cause.
 */
package de.syritia.blaetterkatalog.android.codebase.app.exception;

/**
 * InvalidValueException.
 *
 */
public class InvalidValueException extends Exception {

    public InvalidValueException(String data, String value) {
        super(formatInvalidValue(data, value));
    }

    public InvalidValueException(String data, String value, Throwable ex) {
        super(formatInvalidValue(data, value), ex);
    }


    private static String formatInvalidValue(String data, String value) {
        // The value comes first in the message even though the key is the first argument.
        return String.format("Provided value: '%s' for key: '%s' is invalid.", value, data);
    }


}
