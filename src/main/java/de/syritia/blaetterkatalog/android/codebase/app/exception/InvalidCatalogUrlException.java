/*
 * Checked exception whose message quotes the rejected catalog URL, for example Invalid
 * Catalog-URL: 'abc'.
 */
package de.syritia.blaetterkatalog.android.codebase.app.exception;

/**
 * InvalidCatalogUrlException. Indicates an entered invalid catalog URL.
 *
 */
public class InvalidCatalogUrlException extends Exception {

    public InvalidCatalogUrlException(String url) {
        super(formatInvalidUrl(url));
    }

    private static String formatInvalidUrl(String url) {
        return String.format("Invalid Catalog-URL: '%s'.", url);
    }

}
