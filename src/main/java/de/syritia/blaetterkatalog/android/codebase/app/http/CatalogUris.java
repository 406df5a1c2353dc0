package de.syritia.blaetterkatalog.android.codebase.app.http;

import android.net.Uri;

public final class CatalogUris {

    private CatalogUris() {
    }

    /**
     * The URI with its last levels path segments removed, without query or fragment. Empty
     * segments, such as a trailing slash, do not count. For example,
     * "https://host/a/b/catalog/" with 2 levels gives "https://host/a"; removing more segments
     * than there are gives "https://host".
     */
    public static Uri getParentUri(Uri uri, int levels) {
        String path = uri.getEncodedPath();
        String[] parts = path != null ? path.split("/") : new String[0];
        int segments = 0;
        for (String part : parts) {
            if (!part.isEmpty()) {
                segments++;
            }
        }
        int keep = segments - levels;

        Uri.Builder builder = uri.buildUpon().encodedPath(null).encodedQuery(null).encodedFragment(null);
        for (String part : parts) {
            if (keep <= 0) {
                break;
            }
            if (!part.isEmpty()) {
                builder.appendEncodedPath(part);
                keep--;
            }
        }
        return builder.build();
    }
}
