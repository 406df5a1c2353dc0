/*
 * Stores bookmarked pages per catalog name through CatalogManager and RealmCatalog, with each test
 * in its own Realm file. Every check opens a new manager through manager, so what it sees comes
 * from Realm and not from an earlier object. Removing a catalog's last page is expected to delete
 * the catalog record as well.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmCatalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bookmarks: CatalogManager keeps a catalog's pages in Realm through RealmCatalog. */
@RunWith(RobolectricTestRunner.class)
public class CatalogManagerTest {

    /**
     * Static because JUnit creates a new test instance for each method; the running count gives
     * names such as bookmarks-1.realm and bookmarks-2.realm, so no test sees another's bookmarks.
     */
    private static int realms;

    @Before
    public void startLikeTheApp() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule())
                .name("bookmarks-" + (++realms) + ".realm")
                .schemaVersion(14L)
                .build());
    }

    @Test
    public void aBookmarkIsSavedAndFoundAgain() {
        manager("cat-1").savePage(new PageEntry("doc", "Page 3", 3, "p3", "pages/3.jpg", null));

        CatalogManager reopened = manager("cat-1");
        assertEquals(1, reopened.getPages().size());
        assertEquals("p3", reopened.getPages().get(0).pageId);
        // A different catalog name sees none of cat-1's pages.
        assertEquals(0, manager("cat-2").getPages().size());
    }

    @Test
    public void aChangedNoteReplacesTheStoredPage() {
        manager("cat-1").savePage(new PageEntry("doc", "Page 3", 3, "p3", "pages/3.jpg", null));
        manager("cat-1").updatePageNote(new PageEntry("doc", "Page 3", 3, "p3", "pages/3.jpg", "note"));

        // The update carries the same page id p3 plus a note, and the test expects it to replace
        // the stored entry rather than add a second one.
        assertEquals(1, manager("cat-1").getPages().size());
        assertEquals("note", manager("cat-1").getPages().get(0).note);
    }

    @Test
    public void removingTheLastBookmarkDeletesTheCatalog() {
        CatalogManager manager = manager("cat-1");
        manager.savePage(new PageEntry("doc", "Page 3", 3, "p3", "pages/3.jpg", null));
        manager.savePage(new PageEntry("doc", "Page 1", 1, "p1", "pages/1.jpg", null));
        manager.removePagesById("p3");

        assertEquals("p1", manager("cat-1").getPages().get(0).pageId);
        manager.removePagesById("p1");
        assertTrue(manager("cat-1").getPages().isEmpty());
        assertNull(new RealmCatalog().findCatalog("cat-1"));
    }

    /**
     * The catalog name set here is what keeps cat-1's pages apart from cat-2's in the tests above.
     */
    private static CatalogManager manager(String catalogName) {
        CatalogManager manager = new CatalogManager(new RealmCatalog(), new MainThreadBus());
        manager.setCatalogName(catalogName);
        return manager;
    }
}
