/*
 * Renames old preference keys to the names the app now uses, and decrypts values kept under
 * password keys. All other values pass through unchanged. canonicalKey tests the key against each
 * alias group in turn and returns that group's target name, or the key itself when no group
 * matches. decryptValue decrypts only for the password group. For example, "loginPw" becomes
 * "loginPassword", "country_selected" becomes "bkcataloglanguage", and "theme" stays "theme".
 */
package de.syritia.blaetterkatalog.android.codebase.app.migration;

import de.syritia.blaetterkatalog.android.codebase.app.http.SecureCipher;

import java.io.UnsupportedEncodingException;

public class LegacySettingsDecryptor implements SecureValueDecoder {

    private final SecureCipher cipher;

    public LegacySettingsDecryptor() {
        super();
        this.cipher = new SecureCipher();
    }

    @Override
    public String decryptValue(String value, String key) {
        // Values under non-password keys are returned exactly as given, including null.
        String properVal = value;
        if (isPasswordKey(key)) {
            try {
                // The stored text is turned into UTF-8 bytes for the cipher, and the decrypted
                // bytes are read back as UTF-8 text.
                properVal = new String(cipher.decrypt(value.getBytes("UTF-8")), "UTF-8");
            } catch (UnsupportedEncodingException ex) {
                timber.log.Timber.e("Can't fetch '%s'-Bytes from Encrypted Bytes.", "UTF-8");
                // A null result reaches the caller, which in the preferences migration stores it
                // as the credential value.
                properVal = null;
            }
        }
        return properVal;
    }

    @Override
    public String canonicalKey(String key) {
        // The order of the checks decides the result only if a key belonged to two groups.
        // Currently no key does.
        String properKey = key;
        if (isUsernameKey(key)) {
            properKey = "loginUsername";
        } else if (isPasswordKey(key)) {
            properKey = "loginPassword";
        } else if (isDeviceIdKey(key)) {
            properKey = "bkudid";
        } else if (isTargetGroupKey(key)) {
            properKey = "bktargetgroup";
        } else if (isCatalogLanguageKey(key)) {
            properKey = "bkcataloglanguage";
        }
        return properKey;
    }

    private boolean isUsernameKey(String key) {
        return key.equals("loginUsername") ||
                key.equals("loginName") ||
                key.equals("loginUser");
    }

    private boolean isPasswordKey(String key) {
        return key.equals("loginPassword") ||
                key.equals("loginPw");
    }

    private boolean isDeviceIdKey(String key) {
        return key.equals("uuid") ||
                key.equals("bkudid") ||
                key.equals("bkudid");
    }

    private boolean isTargetGroupKey(String key) {
        return key.equals("targetgroup_selected") ||
                key.equals("bktargetgroup");
    }

    private boolean isCatalogLanguageKey(String key) {
        return key.equals("cataloglanguage_selected") ||
                key.equals("country_selected") ||
                key.equals("bkcataloglanguage");
    }

}
