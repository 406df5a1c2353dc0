/*
 * Checks the shelf page factory: which fragment class it returns for each combination of the
 * single, group and tablet flags. It also checks that the page carries the shelf type and search
 * query in its arguments and refers back to the given activity.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShelfPageFactoryTest {

    /**
     * Built by its constructor with no lifecycle; the tests only pass it in and compare it by
     * identity.
     */
    private final ShelfActivity activity = new ShelfActivity();

    /**
     * Uses shelf type DEFAULT and no search query; only the class of the created page is returned.
     */
    private Class<?> pageFor(boolean single, boolean group, boolean tablet) {
        return ShelfPageFragment.ShelfPageFactory.create(single, group, tablet, "DEFAULT", null, activity).getClass();
    }

    @Test
    public void eachDeviceAndViewGetsItsPage() {
        assertEquals(ShelfListFragment.class, pageFor(true, true, true));
        assertEquals(KioskShelfFragment.class, pageFor(false, true, true));
        assertEquals(ShelfElementListFragment.class, pageFor(false, false, true));
        // Phones ignore the group flag.
        assertEquals(ShelfListSingleViewFragment.class, pageFor(true, true, false));
        assertEquals(ShelfElementListFragment2.class, pageFor(false, true, false));
    }

    @Test
    public void thePageCarriesItsShelfTypeAndSearchQueryAndIsTaggedByViewAndType() {
        ShelfPageFragment page = ShelfPageFragment.ShelfPageFactory.create(false, false, false, "SPECIALS", "brake", activity);

        assertEquals("SPECIALS", page.getArguments().getString("shelfPageShelfType"));
        assertEquals("brake", page.getArguments().getString("shelfPageDeepLinkGlobalSearchQuery"));
        // No shelf id was passed, so that argument is absent.
        assertNull(page.getArguments().getString("shelfPageShelfId"));
        // The key is shelfpage_, the flag, an underscore and the type: true with FAVORITES gives
        // shelfpage_true_FAVORITES.
        assertEquals("shelfpage_true_FAVORITES", ShelfPageFragment.ShelfPageFactory.shelfPageKey(true, "FAVORITES"));
        assertSame(activity, page.getShelfActivity());
    }
}
