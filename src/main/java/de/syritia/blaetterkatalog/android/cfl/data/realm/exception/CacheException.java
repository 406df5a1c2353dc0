package de.syritia.blaetterkatalog.android.cfl.data.realm.exception;

/**
 * A cache entry that is missing or cannot be read; the message is the entry's key.
 */
public class CacheException extends Exception {

    public CacheException(String key) {
        super(key);
    }

    public CacheException(String key, Throwable cause) {
        super(key, cause);
    }
}
