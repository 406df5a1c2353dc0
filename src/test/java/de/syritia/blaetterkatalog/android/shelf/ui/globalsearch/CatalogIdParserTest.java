/*
 * Checks that the catalog id is read as the text after the catalogid marker of a backoffice URL,
 * here 4711.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.globalsearch;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CatalogIdParserTest {

    @Test
    public void catalogIdIsWhatFollowsTheMarkerOfABackofficeUrl() {
        assertEquals("4711", CatalogIdParser.extractCatalogId("http://127.0.0.1/bkbo/catalog.do?lang=de&catalogid=4711"));
    }
}
