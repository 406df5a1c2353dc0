/*
 * Returns the text after the first "catalogid=" in a URL, so "a?catalogid=42&p=1" gives "42&p=1".
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

public class CatalogIdParser {

    public static String extractCatalogId(String catalogUrl) {
        // 10 is the length of "catalogid="
        int catalogIdStart = catalogUrl.indexOf("catalogid=")+10;
        return catalogUrl.substring(catalogIdStart, catalogUrl.length());
    }

}
