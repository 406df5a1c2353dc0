package de.syritia.blaetterkatalog.android.codebase.app.http;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encodes arbitrary strings, such as URLs, into names that are safe for the file system.
 */
public final class FilesystemEncoder {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private FilesystemEncoder() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, 32 characters long.
     */
    public static String md5Hex(String value) {
        final MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java and Android runtime provides MD5.
            throw new IllegalStateException(e);
        }
        byte[] hash = digest.digest(value.getBytes(Charset.forName("UTF-8")));
        char[] hex = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            hex[2 * i] = HEX[(hash[i] >> 4) & 0xf];
            hex[2 * i + 1] = HEX[hash[i] & 0xf];
        }
        return new String(hex);
    }
}
