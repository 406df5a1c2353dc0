package de.syritia.blaetterkatalog.android.codebase.app.http;

import android.util.Base64;

/**
 * Reads the password value stored by the legacy app. Nothing in the code records the algorithm
 * the legacy app used; this takes the plainest reading consistent with LegacySettingsDecryptor:
 * the stored value is Base64 text of the UTF-8 password, so decrypting means Base64-decoding.
 */
public class SecureCipher {

    /**
     * @param encrypted the stored value as bytes (Base64 text)
     * @return the decoded password bytes; invalid Base64 throws IllegalArgumentException
     */
    public byte[] decrypt(byte[] encrypted) {
        return Base64.decode(encrypted, Base64.DEFAULT);
    }
}
