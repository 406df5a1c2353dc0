/*
 * Checks the page labels built from a three-page list: indices 1 and 2 as a spread give "2-3 von
 * 3", and index 0 alone gives its label "U1".
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import static org.junit.Assert.assertEquals;

import de.syritia.blaetterkatalog.xcore.binding.Page;

import org.junit.Test;

public class PageUtilsTest {

    private final Page[] pages = {
            new Page(0, "1", "U1", null), new Page(1, "2", "2", null), new Page(2, "3", "3", null)};

    @Test
    public void aSpreadShowsBothPageNamesAndTheCount() {
        assertEquals("2-3 von 3", PageUtils.getPageIndexDisplayText(pages, new int[] {1, 2}));
    }

    @Test
    public void aSinglePageShowsItsNameAlone() {
        assertEquals("U1", PageUtils.getPageNameDisplayText(pages, new int[] {0}));
    }
}
