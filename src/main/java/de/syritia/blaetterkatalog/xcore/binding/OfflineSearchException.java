package de.syritia.blaetterkatalog.xcore.binding;

/**
 * A failed offline search: no usable database, an unknown index version or an invalid query.
 */
public class OfflineSearchException extends RuntimeException {

    public OfflineSearchException(String message) {
        super(message);
    }

    public OfflineSearchException(String message, Throwable cause) {
        super(message, cause);
    }
}
