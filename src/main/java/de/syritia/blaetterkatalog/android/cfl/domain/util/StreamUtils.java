/*
 * Closes a closeable and swallows its IOException; a null argument is skipped.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.util;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Exceptions other than IOException, such as runtime ones, still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing to do
            }
        }
    }
}
