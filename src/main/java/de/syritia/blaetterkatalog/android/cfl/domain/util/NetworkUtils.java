/*
 * Opens a feed URL over HTTP and returns the body stream for a 2xx answer, else disconnects and
 * throws.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a feed's address for reading.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /** Follows redirects; an answer other than 2xx throws IOException. */
    public static InputStream openFeedStream(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        // Sends the request; an answer that is not valid HTTP gives -1 and is rejected below.
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("Loading feed '" + url + "' failed with HTTP " + code + ".");
        }
        // The caller must close this stream.
        return connection.getInputStream();
    }
}
