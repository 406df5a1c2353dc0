/*
 * Checked exception whose message names the rejected value and its key: key "color" with value "x"
 * gives "Provided value: 'x' for key: 'color' is invalid."
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.exception;

public class InvalidValueException extends Exception {

    public InvalidValueException(String key, String value) {

        super(formatMessage(key, value));
    }

    public InvalidValueException(String key, String value, Throwable cause) {

        super(formatMessage(key, value), cause);
    }

    private static String formatMessage(String key, String value) {

        return String.format("Provided value: '%s' for key: '%s' is invalid.", value, key);
    }
}
