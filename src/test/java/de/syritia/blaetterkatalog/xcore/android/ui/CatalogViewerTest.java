package de.syritia.blaetterkatalog.xcore.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.bririlin.tecdoc.start.AppDriver;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.xcore.android.ui.view.page.share.ShareUrlHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * The catalog viewer as the shelf opens it against the local server: an edition's catalog from
 * its cat_url in CatalogActivity, the engine under XCoreAndroidUi run by the GL stand-in, and the
 * panels of its tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogViewerTest {

    private final AppDriver driver = new AppDriver();
    private LocalServer server;
    private XCoreAndroidUi ui;

    @Before
    public void openTheCatalog() throws Exception {
        server = LocalServer.start(8089);
        driver.launch(BootstrapActivity.class);
        driver.step("click Skip");
        driver.step("click OK");
        driver.step("click Werkstatt");
        driver.step("click Werkstattausrüstung 2024");
        ui = (XCoreAndroidUi) ((CatalogActivity) driver.current()).getSupportFragmentManager().findFragmentByTag("xCoreUiFragment");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theCatalogOpensWithItsPagesAndTurnsAPage() throws Exception {
        assertEquals(4, ui.pageList.length);
        ui.showNextPage();
        driver.step("wait 2");
        assertEquals(1, ui.currentPageIndex);
        assertTrue(driver.screen(), driver.screen().contains("\n[2]"));
    }

    /**
     * The engine reads map coordinates in pixels of the page's most detailed level (large,
     * 1200x1697 here) and fits that page centred into the view; page 1's jump area, drawn at
     * 420,40 to 760,140 of the normal level, is 630,60 to 1140,210 there and leads to page 2.
     */
    @Test
    public void aTapOnThePagesJumpAreaTurnsToItsPage() throws Exception {
        driver.step("wait 2");
        tapOnThePage(885, 135);
        assertEquals(1, ui.currentPageIndex);
    }

    /** Page 2's article link, at the place of page 1's jump area, opens the article in the reading view. */
    @Test
    public void anArticleLinkOpensTheArticleInTheReadingView() throws Exception {
        ui.showNextPage();
        driver.step("wait 2");
        tapOnThePage(885, 135);
        assertTrue(driver.screen(), driver.screen().startsWith("== ArticleViewActivity"));
        assertTrue(driver.screen(), driver.screen().contains("\nHebebühnen sicher bedienen\nVor dem Anheben die Aufnahmepunkte"));
    }

    /** A tap at a point of the page given in pixels of its largest level. */
    private void tapOnThePage(double pageX, double pageY) throws Exception {
        View view = ui.getView().findViewById(de.syritia.blaetterkatalog.xcore.android.R.id.xcoresurfaceview);
        double scale = Math.min(view.getWidth() / 1200.0, view.getHeight() / 1697.0);
        float x = (float) ((view.getWidth() - 1200 * scale) / 2 + pageX * scale);
        float y = (float) ((view.getHeight() - 1697 * scale) / 2 + pageY * scale);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        driver.step("wait 2");
    }

    @Test
    public void theTableOfContentsListsItsEntriesAndOpensOne() throws Exception {
        driver.step("click Contents");
        assertTrue(driver.screen(), driver.screen().contains("\nHebebühnen\nDiagnosegeräte\nWerkzeug\n"));
        driver.step("click Werkzeug");
        assertEquals(3, ui.currentPageIndex);
    }

    @Test
    public void theOverviewShowsThePagesAndOpensOne() throws Exception {
        driver.step("click Overview");
        assertTrue(driver.screen(), driver.screen().contains("\n4 pages\n1\n2\n3\n4\n"));
        driver.step("click 3");
        assertEquals(2, ui.currentPageIndex);
    }

    @Test
    public void searchFindsAWordOfTheCatalogOnItsPage() throws Exception {
        driver.step("click Search");
        driver.step("type Drehmomentschlüssel");
        driver.step("enter");
        assertTrue(driver.screen(), driver.screen().contains("\n1 hits on 1 pages\n4\nHits: 1\n"));
    }

    /**
     * Downloaded from the phone list's download control (an icon without a label), opened from My
     * issues and searched with the server gone: the search falls back to the zip's offline index.
     */
    @Test
    public void aDownloadedCatalogOpenedOfflineFindsAWordOnItsPage() throws Exception {
        driver.step("back");
        driver.current().findViewById(de.syritia.blaetterkatalog.android.codebase.module.shelf.R.id.shelf_edition_download_control).performClick();
        for (int second = 0; second < 20 && ui.shelfService.getElementByName("DE_werkstatt_2024").getDownloadStatus() != DownloadStatus.DOWNLOADED; second++) {
            driver.step("wait 1");
        }
        driver.step("click My issues");
        driver.step("click OK");
        server.stop();
        driver.step("click Werkstattausrüstung 2024");
        driver.step("click Search");
        driver.step("type Drehmomentschlüssel");
        driver.step("enter");
        assertTrue(driver.screen(), driver.screen().contains("\n1 hits on 1 pages\n4\nHits: 1\n"));
    }

    @Test
    public void aBookmarkAddedIsListedUnderItsPage() throws Exception {
        driver.step("click Bookmark");
        driver.step("click Bookmarks");
        assertTrue(driver.screen(), driver.screen().contains("\nPage 1\nComment:\n"));
    }

    @Test
    public void shareBuildsThePageLinkFromTheSettingsTemplate() throws Exception {
        driver.step("click Share");
        assertTrue(driver.screen(), driver.screen().contains("== CatalogActivity: Share\n"));
        String[] link = new String[1];
        ShareUrlHandler.createWithCatalogUrlAndSettings(ui.getCatalogUrl(), ui.appSettings)
                .getShareUrlWithPageId("de-werkstatt", "3", true, url -> link[0] = url);
        for (int wait = 0; wait < 100 && link[0] == null; wait++) {
            Thread.sleep(50);
        }
        assertEquals("http://127.0.0.1:8089/share/download?cat_id=de-werkstatt&page=3&type=dpage", link[0]);

        // A range without its end is refused, and the dialog stays open to correct it.
        driver.step("click page_range_img");
        driver.step("type 1-");
        driver.step("click OK");
        String screen = driver.screen();
        assertTrue(screen, screen.contains("\n[1-]\n[Cancel]\n[OK]\n-- toast: Please enter pages like 1-3,5."));
    }

}
