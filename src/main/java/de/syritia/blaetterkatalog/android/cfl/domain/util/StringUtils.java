package de.syritia.blaetterkatalog.android.cfl.domain.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Null-safe string checks and the hashes the feed code builds its keys from.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String join(String delimiter, String[] parts) {
        return String.join(delimiter, parts);
    }

    /** The hex MD5 of the text: the key of stored feed parts that have no id of their own. */
    public static String hashString(String value) {
        try {
            return md5(value);
        } catch (NoSuchAlgorithmException e) {
            return base64Encode(value);
        }
    }

    public static String md5(String value) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** URL-safe Base64 without padding or line breaks, usable as a file name. */
    public static String base64Encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** A stable 64-bit hash of the text (FNV-1a), for list item ids. */
    public static long longHash(String value) {
        long hash = 0xcbf29ce484222325L;
        for (int i = 0; i < value.length(); i++) {
            hash ^= value.charAt(i);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
