/*
 * Stores shelf trees in a per-test Realm through ShelfElementRealmRepository and RealmHomeShelf
 * and reads them back. Writes go through a LifecycleCallback opened by newTransaction. The shelf
 * is saved first, then its groups are stored by walking them recursively, then entries the new
 * tree no longer holds are removed. Only after that do onStart or onStop end the run. The tests
 * expect onStart to leave the new tree in place and onStop to leave nothing.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealmMigration;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationRunner;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shelf tree in Realm as ShelfServiceImpl2.refreshGroup stores it and the shelf reads it. */
@RunWith(RobolectricTestRunner.class)
public class ShelfElementRealmRepositoryTest {

    /**
     * Static so the count carries on across JUnit's per-method instances and each test gets a new
     * shelf-N.realm file.
     */
    private static int realms;

    private ShelfElementRealmRepository elements;
    private RealmHomeShelf shelves;

    @Before
    public void startLikeTheApp() {
        Context context = RuntimeEnvironment.getApplication();
        File localizationDir = new File(context.getFilesDir(), "localization");
        SettingsManager settings = new SettingsManager(context, localizationDir);
        MainThreadBus bus = new MainThreadBus();
        Localizer localizer = new Localizer(context, settings, localizationDir, bus);
        // As BririlinApplication.initServices, with a store of its own for each test.
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule())
                .name("shelf-" + (++realms) + ".realm")
                .schemaVersion(14L)
                .migration(new MigrationRunner(new HashSet<RealmMigration>(Arrays.asList(
                        new DummyRealmMigration(), new ShelfRealmConfiguration(context.getFilesDir())))))
                .build());
        // As AppComponent joins them.
        elements = new ShelfElementRealmRepository(settings, localizer.getTexts(), bus);
        shelves = new RealmHomeShelf(elements, localizer);
    }

    @Test
    public void aNewerTreeReplacesTheStoredOne() {
        refresh(shelf(group("g1", catalog("c1"), catalog("c2")), catalog("c3")));
        refresh(shelf(catalog("c3"), group("g1", catalog("c2"), catalog("c4"))));

        // getAllElementsRecursive is expected to list depth first in tree order: c3, then g1
        // followed by its children c2 and c4.
        assertEquals(Arrays.asList("c3", "g1", "c2", "c4"), identifiers(elements.getAllElementsRecursive(shelf(), shelf(), null)));
        // c1 was only in the first tree, so the refresh removed it; c2 moved into the new g1 and
        // stays.
        assertNull(elements.getEntryByName("c1"));
        assertNotNull(elements.getEntryByName("c2"));
    }

    @Test
    public void aCancelledRefreshStoresNothing() {
        LifecycleCallback callback = shelves.newTransaction(false);
        Shelf shelf = shelf(catalog("c1"));
        shelves.save(shelf, callback);
        storeFolders(shelf, shelf, callback);
        // onStop takes the place of onStart in refresh, and neither the shelf record nor any
        // element is expected afterwards.
        callback.onStop();

        assertNull(shelves.findById("main"));
        assertEquals(0, elements.getAllElementsRecursive(shelf(), shelf(), null).size());
    }

    /** ShelfServiceImpl2.refreshShelfTree: the shelf, its groups, then the cleanup. */
    private void refresh(Shelf shelf) {
        LifecycleCallback callback = shelves.newTransaction(false);
        shelves.save(shelf, callback);
        storeFolders(shelf, shelf, callback);
        List<String> identifiers = new ArrayList<>();
        collect(shelf.getElements(), identifiers);
        // Passes every identifier in the new tree; going by the assertions above, entries outside
        // this list are removed and those in it are kept.
        elements.removeElementsByIds(shelf.getIdentifier(), identifiers.toArray(new String[0]), callback);
        // The transaction is ended only after all writes have been queued on the callback.
        callback.onStart();
    }

    /** ShelfServiceImpl2.refreshFolders. */
    private void storeFolders(ElementContainer parent, Shelf shelf, LifecycleCallback callback) {
        // Each group returned for parent is walked again, so nested groups are reached at any
        // depth.
        for (Group folder : elements.getDirectShelfItems(parent, shelf, callback)) {
            storeFolders(folder, shelf, callback);
        }
    }

    /**
     * Collects identifiers depth first, a group's own before its children's, so nested catalogs
     * count as kept too.
     */
    private static void collect(List<Element2> tree, List<String> identifiers) {
        for (Element2 element : tree) {
            identifiers.add(element.getIdentifier());
            if (element instanceof Group) {
                collect(((Group) element).getElements(), identifiers);
            }
        }
    }

    private static Shelf shelf(Element2... elements) {
        Shelf shelf = new Shelf();
        // Every shelf here uses the identifier main, the same one findById checks and
        // removeElementsByIds is given.
        shelf.setIdentifier("main");
        shelf.setUrl("http://127.0.0.1:8089/shelf.xml");
        // Copied into an ArrayList so the shelf holds a list it can change, unlike the fixed-size
        // list from Arrays.asList.
        shelf.setElements(new ArrayList<>(Arrays.asList(elements)));
        return shelf;
    }

    private static Group group(String identifier, Element2... elements) {
        Group group = new Group();
        group.setIdentifier(identifier);
        group.setElements(new ArrayList<>(Arrays.asList(elements)));
        return group;
    }

    private static Catalog catalog(String identifier) {
        Catalog catalog = new Catalog();
        catalog.setIdentifier(identifier);
        catalog.putAttribute("version", "1");
        return catalog;
    }

    private static List<String> identifiers(List<Element2> elements) {
        List<String> identifiers = new ArrayList<>();
        for (Element2 element : elements) {
            identifiers.add(element.getIdentifier());
        }
        return identifiers;
    }
}
