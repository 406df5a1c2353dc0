package de.syritia.blaetterkatalog.android.codebase.app.http;

/**
 * File names derived from element identifiers.
 */
public final class FileNames {

    private FileNames() {
    }

    /**
     * Replaces every character other than ASCII letters, digits, '.', '_' and '-' with '_', so
     * the result is a single file name. For example, "http://a/b?c" gives "http___a_b_c" and
     * "-96354" stays as it is.
     */
    public static String sanitize(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /**
     * Name of the downloaded cover of an element. CoverImageRepository looks the file up under
     * the same name, {@link FilesystemEncoder#md5Hex(String)} of the identifier.
     */
    public static String coverFileName(String identifier) {
        return FilesystemEncoder.md5Hex(identifier);
    }

    /**
     * Same as {@link #coverFileName(String)}.
     */
    public static String toFileName(String identifier) {
        return coverFileName(identifier);
    }
}
