/*
 * Writes a small downloaded catalog into a temporary folder before each test and starts the engine
 * on it. The tests check what it parses: page numbering and image levels from xml/catalog.xml,
 * link areas and templates from a page map, the TOC from toc.xml or list.txt, and offline search
 * from a SQLite index. One test drives the surface view until its listener reports init, TOC, a
 * page turn and a finished search. The parse helpers re-read the files, so a test may rewrite one
 * and parse again. The config given at startup is the one later catalog parses read, so flags set
 * in a test apply to the next parse.
 */
package de.syritia.blaetterkatalog.xcore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.render.CatalogModel;

import com.squareup.picasso.PicassoProvider;
import app.render.LinkArea;
import app.render.PageMap2;
import app.render.PageModel;
import app.render.PdfImageDescription;
import app.render.Rectangle;
import app.render.SearchModel;
import app.render.SingleImageDescription;
import app.render.TocModelParser;
import app.render.Vector2D;
import app.render.VideoElement;

import de.syritia.blaetterkatalog.xcore.android.CatalogDisplayConfiguration;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;
import de.syritia.blaetterkatalog.xcore.android.XCoreStartup;
import de.syritia.blaetterkatalog.xcore.android.XCoreSurfaceView;
import de.syritia.blaetterkatalog.xcore.binding.SearchHighlights;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import de.syritia.blaetterkatalog.xcore.binding.XCoreListener;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine on a downloaded catalog folder, started as XCoreRenderer starts it: the model from
 * xml/catalog.xml, a page's map, the TOC and the offline search index.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineCatalogTest {

    /**
     * A fresh folder per test, so files written by one test never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Root of the catalog files, two folders below the path handed to the engine.
     */
    private File files;
    /**
     * Shared with the engine at startup; the level test changes its PDF flags between parses.
     */
    private ApplicationConfig config;
    private Application app;
    private CatalogModel catalog;

    @Before
    public void writeCatalogFolder() throws Exception {
        // The engine is given the folder's root, and the catalog content sits under
        // blaetterkatalog/blaetterkatalog within it.
        files = new File(folder.getRoot(), "blaetterkatalog/blaetterkatalog");
        // Two ranges give five pages: ids 1, 2 and 3 named 1 to 3, then ids 09 and 10 named A-1
        // and A-2. The ../ paths are relative to xml/, so they resolve to the catalog root.
        write("xml/catalog.xml", "<catalog><structure page_xml_path=\"../maps/\" additional_page_xml_path=\"/maps/extra_[id_list].xml\">"
                + "<detaillevel name=\"thumb\" width=\"150\" height=\"212\" path=\"../thumbs/\" filename=\"thumb_\" extension=\"jpg\"/>"
                + "<detaillevel name=\"normal\" width=\"800\" height=\"1131\" path=\"../normal/\" filename=\"page_\" extension=\"jpg\"/>"
                + "<detaillevel name=\"large\" width=\"1600\" height=\"2262\" path=\"../large/\" filename=\"large_\" extension=\"jpg\"/>"
                + "</structure><mapping><range id_start=\"1\" nr_start=\"1\" pages=\"3\"/>"
                + "<range id_start=\"09\" nr_start=\"A-1\" pages=\"2\"/></mapping></catalog>");
        // The map for page id 1 holds three areas (a rect link, a triangle jump, a rect cart item)
        // and one video template.
        write("maps/bk_1.xml", "<page>"
                + "<area type=\"rect\" coords=\"10,20,110,70\"><click_behaviour id=\"gotolink\"/><highlight_behaviour id=\"gotolink\"/><url value=\"http://example.com/a\"/></area>"
                + "<area type=\"poly\" coords=\"200,200,300,200,250,300\"><click_behaviour id=\"jump2page\"/><highlight_behaviour id=\"jump2page\"/><page value=\"A-1\"/></area>"
                + "<area type=\"rect\" coords=\"400,400,450,450\"><click_behaviour id=\"add2cart\"/><highlight_behaviour id=\"add2cart\"/><art_nr value=\"K7\"/><color>red</color></area>"
                + "<elements><template name=\"popup_video\" width=\"100\" height=\"80\" id=\"v1\" video_url=\"film.mp4\"/></elements>"
                + "</page>");
        // Extra data for the cart area: [id_list] in additional_page_xml_path is replaced by its
        // art_nr K7.
        write("maps/extra_K7.xml", "<additional_page><area id=\"K7\"><price value=\"9.99\"/><stock>3</stock></area></additional_page>");
        // Wheels points at page name A-1 and has a red background and one sub entry on page 3;
        // Index has no page.
        write("menu/toc.xml", "<content><entry><title text=\"Wheels\"/><page nr=\"A-1\"/><coloring bg=\"#ff0000\"/>"
                + "<subentries><entry><title text=\"Rims\"/><page nr=\"3\"/></entry></subentries></entry>"
                + "<entry><title text=\"Index\"/></entry></content>");

        config = new ApplicationConfig();
        String base = folder.getRoot().getPath();
        // The renderer makes its context the engine's; the GL thread then starts the engine.
        new XCoreRenderer(new CatalogDisplayConfiguration(), RuntimeEnvironment.getApplication(), base, null, config);
        app = XCoreStartup.startup(base, config);
        // Parsed once here; each test may still re-parse after rewriting catalog.xml.
        catalog = parsedCatalog();
    }

    @Test
    public void aCatalogFolderGivesPagesLevelsAndUrls() {
        // Three pages from the first range plus two from the second.
        assertEquals(5, catalog.pageCount());
        // Index 4 is the second page of the range starting at id 09, so its id is 10 and its name
        // A-2.
        assertEquals("10", catalog.pageNumberByIndex(4));
        assertEquals("A-2", catalog.pageNameByIndex(4));
        assertEquals("09", catalog.pageIdByName("A-1"));
        // pages[1] is id 2; thumbs path, thumb_ prefix, id and jpg extension make the URL.
        assertEquals("/thumbs/thumb_2.jpg", catalog.pages[1].thumbUrl);
        assertEquals(3, catalog.pageImageDescriptions.length);
        // Index 2 holds the highest level, large, whose name is large_ plus the page id.
        assertEquals("/large/large_09.jpg", ((SingleImageDescription) catalog.pageImageDescriptions[2]).resolveUrl("09"));
        // The page width comes from the large level, 1600.
        assertEquals(1600, catalog.pageWidth, 0);
        // catalog.xml names no TOC, yet the uri is /menu/toc.xml.
        assertEquals("/menu/toc.xml", catalog.tocUri);
        // Map URLs take the bk_ prefix under /maps/, here for id 10.
        assertEquals("/maps/bk_10.xml", catalog.getMapUrl("10"));
    }

    @Test
    public void catalogXmlKeepsOneHighDetailLevel() throws Exception {
        // Both flags are read by the next parse through the config shared at startup.
        config.setPDFRenderPossible(true);
        config.setPreferLevelPDF(true);
        String levels = "<detaillevel name=\"thumb\" width=\"150\" height=\"212\" path=\"../thumbs/\" filename=\"t_\" extension=\"jpg\"/>"
                + "<detaillevel name=\"normal\" width=\"800\" height=\"1131\" path=\"../normal/\" filename=\"n_\" extension=\"jpg\"/>"
                + "<detaillevel name=\"large\" width=\"1600\" height=\"2262\" path=\"../large/\" filename=\"l_\" extension=\"jpg\"/>"
                + "<detaillevel name=\"pdf_app\" width=\"2400\" height=\"3393\" path=\"../pdf/\" filename=\"bk_\" extension=\"pdf\"/>";
        String mapping = "<mapping><range id_start=\"1\" nr_start=\"1\" pages=\"2\"/></mapping>";

        write("xml/catalog.xml", "<catalog><structure>" + levels + "</structure>" + mapping + "</catalog>");
        CatalogModel pdf = parsedCatalog();
        // Four levels are given, but three descriptions remain.
        assertEquals(3, pdf.pageImageDescriptions.length);
        assertTrue(pdf.pageImageDescriptions[2] instanceof PdfImageDescription);
        // The PDF level takes the third slot: bk_ prefix, page id and pdf extension.
        assertEquals("/pdf/bk_2.pdf", pdf.pageImageDescriptions[2].resolveUrl("2"));
        // Maps are drawn in the large level's pixels.
        assertEquals(1.5, pdf.mapScaleFactor, 0);

        // The catalog's prefer_level entry picks large even though the config still prefers PDF.
        write("xml/catalog.xml", "<catalog><dictionary><string id=\"prefer_level\" value=\"large\"/></dictionary>"
                + "<structure>" + levels + "</structure>" + mapping + "</catalog>");
        CatalogModel large = parsedCatalog();
        assertEquals("/large/l_2.jpg", large.pageImageDescriptions[2].resolveUrl("2"));
        // The large level is itself the map's scale, so the factor is 1.
        assertEquals(1, large.mapScaleFactor, 0);

        // Without a preference of the catalog, the app's setting decides.
        config.setPreferLevelPDF(false);
        write("xml/catalog.xml", "<catalog><structure>" + levels + "</structure>" + mapping + "</catalog>");
        assertEquals("/large/l_2.jpg", parsedCatalog().pageImageDescriptions[2].resolveUrl("2"));

        // Without a thumb level, the levels that remain fill the array.
        write("xml/catalog.xml", "<catalog><structure>" + levels.substring(levels.indexOf("<detaillevel name=\"normal\""))
                + "</structure>" + mapping + "</catalog>");
        // With normal at index 0, large moves to index 1.
        assertEquals("/large/l_2.jpg", parsedCatalog().pageImageDescriptions[1].resolveUrl("2"));
    }

    @Test
    public void aPageMapGivesLinkAreasWithTheirActions() {
        // Index 0 is the page with id 1, whose map is maps/bk_1.xml.
        PageMap2 map = new PageMap2(catalog, 0);
        map.load();
        // load starts the read, and parse is called step by step until the map is done; data must
        // be available before each step.
        while (!map.isDone()) {
            assertTrue(map.available());
            map.parse();
        }

        assertFalse(map.hasError());
        // The XML has three areas and one template, and the map counts four.
        assertEquals(4, map.mapAreas.length);
        LinkArea link = (LinkArea) map.mapAreas[0];
        assertEquals("gotolink", link.clickBehaviour);
        assertEquals("http://example.com/a", link.url);
        // The rect is enlarged around its outline to ease touching it.
        assertTrue(link.containsPoint(new Vector2D(8, 18)));
        // (120, 40) lies 10 right of the rect's edge at 110 and stays outside.
        assertFalse(link.containsPoint(new Vector2D(120, 40)));
        LinkArea jump = (LinkArea) map.mapAreas[1];
        assertEquals("A-1", jump.page);
        // (250, 250) lies inside the triangle (200,200), (300,200), (250,300).
        assertTrue(jump.containsPoint(new Vector2D(250, 250)));
        // At y 290 the triangle spans x 245 to 255, so (210, 290) is outside it even though it is
        // inside the bounding box.
        assertFalse(jump.containsPoint(new Vector2D(210, 290)));
        LinkArea cart = (LinkArea) map.mapAreas[2];
        // Taken from the area's own color child.
        assertEquals("red", cart.additionalData.get("color"));
        // Loaded from the additional page XML named by the area's article number.
        assertEquals("9.99", cart.additionalData.get("price"));
        assertEquals("3", cart.additionalData.get("stock"));
        // The popup_video template becomes a video element with its video_url.
        VideoElement video = (VideoElement) map.getTemplateAreas()[0];
        assertEquals("film.mp4", video.videoUrl);
        assertTrue(video.isValid());
    }

    @Test
    public void theTocComesFromTocXmlOrElseFromListTxt() throws Exception {
        TocElement root = toc();
        TocElement wheels = root.getChildren().get(0);
        assertEquals("Wheels", wheels.getLabel());
        // The entry names page A-1, which maps to id 09.
        assertEquals("09", wheels.getPageId());
        // #ff0000 gains a full alpha byte, giving 0xffff0000.
        assertEquals(0xffff0000, wheels.getBackgroundColor());
        assertEquals("3", wheels.getChildren().get(0).getPageId());
        // An entry with no page element has a null page id.
        assertNull(root.getChildren().get(1).getPageId());

        // An unclosed toc.xml makes the parser use list.txt instead.
        write("menu/toc.xml", "<content>");
        // Each line is a label, optionally followed by ;page; the trailing blank lines add no
        // entries.
        write("menu/list.txt", "Start;1\nEnd\n\n");
        root = toc();
        // Start and End; the blank lines are not counted.
        assertEquals(2, root.getChildren().getCapacity());
        assertEquals("1", root.getChildren().get(0).getPageId());
        assertEquals("End", root.getChildren().get(1).getLabel());
    }

    @Test
    public void offlineSearchFindsPagesAndTheirHighlights() {
        // The offline index lives in sqlite/bksearch.db below the catalog files.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir("sqlite"), "bksearch.db"), null);
        db.execSQL("CREATE TABLE searchIndex (id INTEGER, searchQuery TEXT, pageNr TEXT, coords TEXT)");
        // The coords column holds rects after rect:, several separated by a semicolon.
        db.execSQL("INSERT INTO searchIndex VALUES (1, 'wheel', '2', 'rect:10,20,60,40'),"
                + " (2, 'brake', '2', 'rect:0,0,5,5'), (3, 'wheels', '10', 'rect:1,2,3,4;5,6,7,8')");
        db.close();

        // No search service answers offline, so the index on disk is searched.
        app.search("wheel", "/search", true);
        // The engine's search model, read back from its field.
        SearchModel search = (SearchModel) app.getField("_searchModel", false, false, false);
        assertTrue(search.availableOrOnlineError());
        search.parseOnlineOrTryOffline();
        assertTrue(search.isDone());
        assertFalse(search.hasError());

        SearchResultPage[] pages = search.searchResult.resultPages;
        // wheel matches the rows for wheel (page 2) and wheels (page 10), not brake, so two pages
        // result.
        assertEquals(2, pages.length);
        assertEquals("2", pages[0].page.pageId);
        // Page id 2 is the second page, index 1.
        assertEquals(1, pages[0].page.pageIndex);
        // Index 4 is page id 10, whose row has the coords 1,2,3,4;5,6,7,8.
        PageModel page = catalog.getPageEntry(4);
        assertTrue(search.handleHighlightsForPage(page));
        Rectangle[] highlights = search.getHighlightsForPage(page);
        assertEquals(2, highlights.length);
        // The coords are corner pairs: 5,6,7,8 gives origin (5, 6) and size (7 - 5, 8 - 6) = (2,
        // 2).
        assertEquals(5, highlights[1].origin.x, 0);
        assertEquals(2, highlights[1].size.y, 0);
        // Page index 0 (id 1) has no hits and gets an empty array, not null.
        assertArrayEquals(new Rectangle[0], search.getHighlightsForPage(catalog.getPageEntry(0)));
        // Rects whose numbers read alike when run together stay apart.
        assertEquals(2, new SearchHighlights(Arrays.asList(new int[] {1, 23, 4, 5}, new int[] {12, 3, 4, 5})).getHighlightCount());
    }

    @Test
    public void aV1IndexWithoutCoordinatesCountsEachHit() {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir("sqlite"), "bksearch.db"), null);
        // This table has no coords column.
        db.execSQL("CREATE TABLE searchIndex (id INTEGER, searchQuery TEXT, pageNr TEXT)");
        db.execSQL("INSERT INTO searchIndex VALUES (1, 'wheel', '2'), (2, 'wheels', '2')");
        db.close();

        app.search("wheel", "/search", true);
        SearchModel search = (SearchModel) app.getField("_searchModel", false, false, false);
        assertTrue(search.availableOrOnlineError());
        search.parseOnlineOrTryOffline();
        assertFalse(search.hasError());
        SearchResultPage[] pages = search.searchResult.resultPages;
        // Both matching rows are on page 2, so they fold into one result page.
        assertEquals(1, pages.length);
        // Each matching row counts as one hit, so the page has two.
        assertEquals(2, pages[0].getHitsPerPage());
    }

    @Test
    public void theViewTurnsPagesAndItsCallbacksReachTheListener() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir("sqlite"), "bksearch.db"), null);
        db.execSQL("CREATE TABLE searchIndex (id INTEGER, searchQuery TEXT, pageNr TEXT, coords TEXT)");
        db.execSQL("INSERT INTO searchIndex VALUES (1, 'wheel', '3', 'rect:10,20,60,40')");
        db.close();
        List<String> calls = new ArrayList<>();
        // A listener that records each call by method name; onPageChanged also gets its int array
        // appended, so a turn to index 1 reads onPageChanged[1].
        XCoreListener listener = (XCoreListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {XCoreListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (method.getName().equals("onPageChanged") ? Arrays.toString((int[]) args[0]) : ""));
                    return null;
                });
        // A device creates the manifest's providers before the app runs; Robolectric on first use.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A started plain activity that hosts the view, so it gets a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XCoreSurfaceView view = new XCoreSurfaceView(activity);
        activity.setContentView(view);

        // Gets a fresh config, not the one shared with the startup in setup.
        view.init(new CatalogDisplayConfiguration(), folder.getRoot().getPath(), new ApplicationConfig(), listener);
        // Each wait runs frames until its call arrives; the search is started only after the page
        // turn is seen.
        runUntil(calls, "onInitialized");
        runUntil(calls, "onTocLoaded");
        // From the first page, the next page is index 1.
        view.showNextPage();
        runUntil(calls, "onPageChanged[1]");
        view.doSearch("wheel", "/search", true);
        runUntil(calls, "onSearchFinished");
    }

    /**
     * Runs frames of the GL stand-in on the main looper until the listener got the call; the
     * engine times its animations by the real clock, so real time passes between the frames.
     */
    private static void runUntil(List<String> calls, String call) throws InterruptedException {
        // At most 500 frames of 16 ms on the main looper, with 5 ms of real sleep each, about 2.5
        // seconds of real time in all.
        for (int frame = 0; frame < 500 && !calls.contains(call); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        // On failure, the message lists every call received so far.
        assertTrue(call + " in " + calls, calls.contains(call));
    }

    private CatalogModel parsedCatalog() {
        // Loads and parses catalog.xml afresh each time, so a rewritten file is read again.
        app.loadCatalog("/");
        CatalogModel model = (CatalogModel) app.getField("_catalogModel", false, false, false);
        assertTrue(model.available());
        // Parsed for a 1024 by 768 view; a null return is required here.
        assertNull(model.parse(new Vector2D(1024, 768)));
        return model;
    }

    private TocElement toc() {
        // Loads the uri the catalog model holds, /menu/toc.xml here, and parses it step by step
        // until done.
        TocModelParser parser = new TocModelParser(catalog);
        parser.load(catalog.tocUri);
        while (!parser.isDone()) {
            parser.parse();
        }
        return parser.rootElement;
    }

    private File dir(String name) {
        // Created with its parents if missing, so the SQLite file can be opened in it.
        File dir = new File(files, name);
        dir.mkdirs();
        return dir;
    }

    private void write(String path, String text) throws Exception {
        File file = new File(files, path);
        // Makes the parent folders, since the temporary folder starts empty.
        file.getParentFile().mkdirs();
        // Replaces any earlier content, which lets tests rewrite a file and parse again.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
