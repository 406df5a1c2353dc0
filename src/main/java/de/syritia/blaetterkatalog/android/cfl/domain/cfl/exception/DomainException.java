/*
 * Unchecked exception that carries a message and, optionally, a cause.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.exception;

public class DomainException extends RuntimeException {


    public DomainException(String property) {
        super(property);
    }

    public DomainException(String property, Throwable cause) {
        super(property, cause);
    }
}
