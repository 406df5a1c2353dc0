/*
 * Finds a downloadable archive URL for a shelf element by probing candidate archives over HTTP.
 * Each probe reads only the response status. The first candidate with a 2xx or 3xx status wins.
 * Every candidate URL is built from the title URL that ShelfTitleResolver returns for the element.
 * getDirectUri skips probing and returns that title URL as it stands.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

import android.content.Context;
import android.net.Uri;

import de.syritia.blaetterkatalog.android.codebase.app.http.StringUtils;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfTitleResolver;
import de.syritia.blaetterkatalog.android.codebase.security.ErrorCode;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ConnectionException;
import de.syritia.blaetterkatalog.android.shelf.ui.event.ShelfErrorException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class EditionUrlResolver {
    private final Context context;
    private final ShelfTitleResolver urlProvider;

    EditionUrlResolver(Context context, ShelfTitleResolver urlProvider) {
        this.context = context;
        this.urlProvider = urlProvider;
    }

    /**
     * On a screen with density 1.0 or lower, statusCode keeps its starting value of 404, so the
     * retina probe is skipped and the search starts with the Android archive. For example, on a
     * denser screen, a 404 for the retina archive followed by a 200 for the Android archive
     * returns the Android URL. A 403 or 5xx from any probe aborts at once. If all probes fail,
     * BK40005 is thrown.
     */
    Uri resolveEditionUri(Element2 element) throws ShelfErrorException, ConnectionException {
        validateElement(element);
        int statusCode = 404;
        String url = "";
        // Try the archive variants in order until one answers with a success status.
        if (isHighDensity()) {
            url = buildEditionUrl(element, EditionVariant.RETINA);
            statusCode = fetchResponseCode(url);
            checkResponseCode(statusCode);
        }
        if (statusCode < 200 || statusCode >= 400) {
            url = buildEditionUrl(element, EditionVariant.ANDROID);
            statusCode = fetchResponseCode(url);
            checkResponseCode(statusCode);
        }
        if (statusCode < 200 || statusCode >= 400) {
            url = buildEditionUrl(element, EditionVariant.EDITION);
            statusCode = fetchResponseCode(url);
            checkResponseCode(statusCode);
        }
        if (statusCode < 200 || statusCode >= 400) {
            throw new ShelfErrorException(ErrorCode.BK40005);
        }
        return Uri.parse(url);
    }

    Uri getDirectUri(Element2 element) throws ShelfErrorException {
        validateElement(element);
        return Uri.parse(urlProvider.resolveTitle(element));
    }

    /**
     * Only 403 and 5xx are fatal here. Other failures, such as 404, return normally so the caller
     * can try the next variant.
     */
    private static void checkResponseCode(int statusCode) throws ShelfErrorException {
        if (statusCode == 403) {
            throw new ShelfErrorException(ErrorCode.BK10403);
        } else if (statusCode >= 500 && statusCode < 600) {
            throw new ShelfErrorException(ErrorCode.BK10500);
        }
    }

    /**
     * The connection is closed in finally on success and on failure alike. A malformed URL is
     * reported as an element error. Any other I/O failure becomes ConnectionException.
     */
    private static int fetchResponseCode(String url) throws ShelfErrorException, ConnectionException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection)  new URL(url).openConnection();
            return connection.getResponseCode();
        } catch (MalformedURLException e) {
            throw new ShelfErrorException(ErrorCode.BK40005);
        } catch (IOException e) {
            throw new ConnectionException();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Example: for a catalog-style title URL with variant EDITION, the result is the title URL
     * followed by "&path=edition&f=edition.zip". For a title URL that does not end in "/", the
     * result is the title URL, then "/", then the file name.
     */
    private String buildEditionUrl(Element2 element, EditionVariant variant) {
        String titleUrl = urlProvider.resolveTitle(element);
        // Catalog URLs take the archive name as a query parameter, others as a path segment.
        if (isCatalogUrl(titleUrl)) {
            return titleUrl + "&path=edition&f=" + variant.getFileName();
        } else {
            return titleUrl + getPathSeparator(element) + variant.getFileName();
        }
    }

    /**
     * A null context counts as not high density, so the retina archive is never probed.
     */
    private boolean isHighDensity() {
        return context != null && context.getResources().getDisplayMetrics().density > 1.0f;
    }

    /**
     * Both markers must be present. A URL with only one of them gets the path-segment form.
     */
    private static boolean isCatalogUrl(String url) {
        return url != null && !url.isEmpty() && url.contains(".do?") && url.contains("catalogid=");
    }

    /**
     * This resolves the title again, so it assumes ShelfTitleResolver gives the same URL for the
     * same element on each call.
     */
    private String getPathSeparator(Element2 element) {
        return urlProvider.resolveTitle(element).endsWith("/") ? "" : "/";
    }

    /**
     * Runs before any URL is built, so the string concatenation in buildEditionUrl never sees a
     * null or empty title URL.
     */
    private void validateElement(Element2 element) throws ShelfErrorException {
        if (element == null) {
            throw new ShelfErrorException(ErrorCode.BK40005);
        } else if (StringUtils.isEmpty(urlProvider.resolveTitle(element))) {
            throw new ShelfErrorException(ErrorCode.BK40005);
        }
    }
}
