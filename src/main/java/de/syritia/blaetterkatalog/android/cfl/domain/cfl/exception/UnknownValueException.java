/*
 * Unchecked exception whose message is simply the given key.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.exception;

public class UnknownValueException extends RuntimeException{

    public UnknownValueException(String key) {
        super(key);
    }

}
