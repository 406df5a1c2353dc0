/*
 * Contract for renaming legacy preference keys and decoding their stored values.
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

public interface SecureValueDecoder {

    String canonicalKey(String key);
    String decryptValue(String value, String key);

}
