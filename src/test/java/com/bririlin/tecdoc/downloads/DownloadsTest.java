/*
 * Starts, deletes and opens editions through the shelf page fragment's own collaborators, reached
 * by reflection, as the shelf's controls and dialogs would. Each test launches the app past the
 * wizard and the OK, then keeps the fragment's repository and event bus. Checks read each
 * edition's DownloadStatus from the repository and the files under data/catalogs in the external
 * files directory, one folder per edition name. Status changes are awaited by stepping real time a
 * second at a time until the status matches or a bound is hit.
 */
package com.bririlin.tecdoc.downloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.bririlin.tecdoc.start.AppDriver;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.ShelfRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.shelf.ui.DownloadResultHandler;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.download.DownloadTask2;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ElementPresenter;
import de.syritia.blaetterkatalog.android.shelf.ui.download2.ShelfElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.indicator.EditionDownloadControl;
import de.syritia.blaetterkatalog.android.shelf.ui.event.DownloadFailed;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * Downloads as the shelf starts them (its download control, or the offer when an offline-only PDF
 * is tapped), deleted and opened, against the local server and the DownloadManager stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private final AppDriver driver = new AppDriver();
    private LocalServer server;
    private ShelfRepository repository;
    /**
     * The fragment's event bus; it is passed to the result handler and used to subscribe to
     * failures.
     */
    private Bus bus;

    @Before
    public void startTheApp() throws Exception {
        // The running downloads outlive a test in this process.
        DownloadTask2.activeDownloads.clear();
        // Static download state would otherwise carry one test's running downloads or full queue
        // into the next test.
        DownloadTask2.queueFull = false;
        // The support FileProvider caches its path roots per authority in a static map; clearing
        // it makes the roots be built from this test's directories.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        server = LocalServer.start(8089);
        driver.launch(BootstrapActivity.class);
        driver.step("click Skip");
        driver.step("click OK");
        // The getters are not public, so pageFragmentMember calls them by reflection; this only
        // works once the shelf activity is on top.
        repository = (ShelfRepository) pageFragmentMember("getShelfService");
        bus = (Bus) pageFragmentMember("getBus");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCatalogEditionDownloadsUnzipsAndIsMarkedDownloaded() throws Exception {
        download("DE_werkstatt_2024", DownloadStatus.DOWNLOADED);

        // The archive is unpacked into a folder named after the edition.
        assertTrue(new File(catalogs(), "DE_werkstatt_2024/blaetterkatalog/blaetterkatalog/xml/catalog.xml").isFile());
        // Once the edition is marked downloaded, no copy is left under downloadedCatalog.
        assertFalse(new File(files(), "downloadedCatalog/" + repository.getElementByName("DE_werkstatt_2024").getName()).exists());
    }

    @Test
    public void downloadAllInTheDrawerDownloadsTheTargetGroupShelfsEditions() throws Exception {
        driver.step("click Open menu");
        driver.step("click Manage issues");
        driver.step("click Download all");
        driver.step("click Yes");
        // DE_wartungsplan stands for the target group shelf's editions; waitFor fails if it is not
        // downloaded within the bound.
        waitFor("DE_wartungsplan", DownloadStatus.DOWNLOADED);
        assertTrue(new File(catalogs(), "DE_wartungsplan/document.pdf").isFile());
    }

    @Test
    public void aZipWithoutCatalogXmlEndsInFailure() throws Exception {
        Element2 edition = repository.getElementByName("DE_werkstatt_2024").copy();
        // The copy points cat_url at a server path whose archive has no catalog.xml.
        edition.putAttribute("cat_url", "http://127.0.0.1:8089/catalogs/no-catalog-xml/");
        repository.deleteElement(edition, null, false);
        final List<DownloadFailed> failures = new ArrayList<>();
        // Otto delivers each posted DownloadFailed to this @Subscribe method once the object is
        // registered on the same bus.
        Object listener = new Object() {
            @Subscribe
            public void onFailed(DownloadFailed event) {
                failures.add(event);
            }
        };
        bus.register(listener);

        // A failed download leaves the edition ONLINE, not DOWNLOADED.
        download("DE_werkstatt_2024", DownloadStatus.ONLINE);

        // Exactly one failure event, and no edition folder left behind.
        assertEquals(1, failures.size());
        assertFalse(new File(catalogs(), "DE_werkstatt_2024").exists());
    }

    @Test
    public void aDownloadFromAListKeepsTheEditionThereMarkedDownloaded() throws Exception {
        downloadThePdfFromTheShelf();

        assertTrue(driver.screen(), driver.screen().contains("\nDrehmomenttabelle\n"));
        // The control is found by its tag, the edition name followed by -downloadControl; DELETE
        // means it now offers removal.
        EditionDownloadControl control = (EditionDownloadControl) driver.current().getWindow().getDecorView()
                .findViewWithTag("DE_technik_pdf-downloadControl");
        assertEquals(EditionDownloadControl.Status.DELETE, control.getStatus());
    }

    @Test
    public void deleteRemovesTheFiles() throws Exception {
        downloadThePdfFromTheShelf();
        File document = new File(catalogs(), "DE_technik_pdf/document.pdf");
        assertTrue(document.isFile());

        // What the delete confirmation's Yes runs (ShelfItemController.confirmDelete).
        ((ShelfElementListener) pageFragmentMember("getDownloadRemover")).onElementChanged(repository.getElementByName("DE_technik_pdf"));
        waitFor("DE_technik_pdf", DownloadStatus.ONLINE);

        // The edition's whole folder is gone, not only the PDF inside it.
        assertFalse(document.getParentFile().exists());
    }

    @Test
    public void deleteAllInTheDrawerRemovesEveryDownload() throws Exception {
        downloadThePdfFromTheShelf();

        // DeleteAllMenuItem's action once confirmed.
        ((ElementPresenter) pageFragmentMember("getDownloader")).clear();
        waitFor("DE_technik_pdf", DownloadStatus.ONLINE);

        assertFalse(new File(catalogs(), "DE_technik_pdf").exists());
    }

    @Test
    public void aDownloadedPdfOpensThroughTheFileProvider() throws Exception {
        downloadThePdfFromTheShelf();
        // The URI must equal the one the app builds: the fileprovider authority, then the
        // external_files root, then the path under the external files directory.
        Uri document = Uri.parse("content://com.bririlin.tecdoc.fileprovider/external_files/data/catalogs/DE_technik_pdf/document.pdf");
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(document, "application/pdf");
        // A fake viewer is registered for exactly this intent, so the package manager resolves an
        // app for it.
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new android.content.pm.ActivityInfo();
        viewer.activityInfo.packageName = "org.example.pdf";
        viewer.activityInfo.name = "org.example.pdf.Viewer";
        shadowOf(driver.current().getPackageManager()).addResolveInfoForIntent(view, viewer);

        open("DE_technik_pdf");

        // open does not settle, so the started intent is still queued on the activity's shadow.
        Intent opened = shadowOf(driver.current()).getNextStartedActivity();
        assertEquals(document, opened.getData());
        // The intent must carry the flag that lets the viewer read the content URI.
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void withoutAnAppForIt_aDialogSaysSo() throws Exception {
        downloadThePdfFromTheShelf();
        // No viewer is registered here, so opening must fall back to a dialog.
        open("DE_technik_pdf");
        // Settling lets the dialog show; screen() then lists it under a dialog header.
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("-- dialog\nCannot open\n"));
    }

    /** The offline-only PDF of a group: tapping it offers the download. */
    private void downloadThePdfFromTheShelf() throws Exception {
        driver.step("click Technische Infos");
        driver.step("click Drehmomenttabelle");
        // Yes confirms the download the tap offered.
        driver.step("click Yes");
        waitFor("DE_technik_pdf", DownloadStatus.DOWNLOADED);
    }

    /** What the shelf's download control runs for an edition (ShelfItemHandler.downloadItem). */
    private void download(String identifier, DownloadStatus expected) throws Exception {
        ((ElementPresenter) pageFragmentMember("getDownloader")).present(repository.getElementByName(identifier),
                new DownloadResultHandler(driver.current(), (TextLookup) pageFragmentMember("getTranslator"), bus));
        // The handler gets the top activity, the fragment's translator and the same bus, which is
        // the bus the failure test listens on.
        waitFor(identifier, expected);
    }

    /** A tap on the edition in the shelf. */
    private void open(String identifier) throws Exception {
        // selectElement is not public; it is invoked with the edition, as a tap does.
        Method select = ShelfPageFragment.class.getDeclaredMethod("selectElement", Element2.class);
        select.setAccessible(true);
        select.invoke(pageFragment(), repository.getElementByName(identifier));
    }

    private void waitFor(String identifier, DownloadStatus expected) throws Exception {
        // Up to 21 waits of one second, each followed by the driver's settling, so real time
        // exceeds 21 seconds; for example, a status reached during the fourth second ends the loop
        // after three more waits.
        driver.step("wait 1");
        for (int second = 0; second < 20 && repository.getElementByName(identifier).getDownloadStatus() != expected; second++) {
            driver.step("wait 1");
        }
        // A timeout fails here with the last status seen.
        assertEquals(expected, repository.getElementByName(identifier).getDownloadStatus());
    }

    private File files() {
        // The app's top-level external files directory, under which the tests look for downloads.
        return driver.current().getExternalFilesDir(null);
    }

    private File catalogs() {
        return new File(files(), "data/catalogs");
    }

    private Object pageFragmentMember(String getter) throws Exception {
        // getDeclaredMethod finds only methods declared on ShelfPageFragment itself, not inherited
        // ones.
        Method method = ShelfPageFragment.class.getDeclaredMethod(getter);
        method.setAccessible(true);
        return method.invoke(pageFragment());
    }

    private ShelfPageFragment pageFragment() {
        // The cast fails with ClassCastException if another activity is on top; the first
        // ShelfPageFragment found is returned.
        for (Fragment fragment : ((ShelfActivity) driver.current()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ShelfPageFragment) {
                return (ShelfPageFragment) fragment;
            }
        }
        throw new IllegalStateException("No shelf page");
    }
}
