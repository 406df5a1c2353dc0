/*
 * Wires the shelf stack the way the app does, serves shelf XML and login answers from a local HTTP
 * server, and checks what reaches the Realm stores, the bus and the list adapters. Each test fills
 * answers and lastModified. reload then starts the shelf update, runs ShelfUpdateService's handler
 * on a worker thread and drains the main looper so the bus delivers. Events land in one list
 * through the four @Subscribe methods, and postedShelf and postedError pick them out. Because the
 * work crosses threads, several waits poll with finishBackgroundWork up to 250 times.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.squareup.otto.Subscribe;
import com.sun.net.httpserver.HttpServer;

import de.syritia.blaetterkatalog.android.codebase.app.Localizer;
import de.syritia.blaetterkatalog.android.codebase.app.MainThreadBus;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.DummyRealmMigration;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.MigrationRunner;
import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoader;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfBuilder;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.events.ErrorMessageResolver;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeEntry;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeSection;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.RealmHomeShelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfElementRealmRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmConfiguration;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CacheValidatingInterceptor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverImageRepository;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.RealmCoverRequestStore;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.ShelfWithPredicate;
import de.syritia.blaetterkatalog.android.codebase.security.ErrorCode;
import de.syritia.blaetterkatalog.android.codebase.security.Marker;
import de.syritia.blaetterkatalog.android.codebase.security.ResultHolder;
import de.syritia.blaetterkatalog.android.codebase.security.client.SimpleCredentials;
import de.syritia.blaetterkatalog.android.codebase.security.client.WebLoginClient;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoggedOutUserInfo;
import de.syritia.blaetterkatalog.android.codebase.security.login.impl.LoginPresenterImpl;
import de.syritia.blaetterkatalog.android.shelf.ui.GroupCounter;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskTabletShelfAdapter;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfListAdapter2;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ElementWrapper;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.FavoriteElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.GroupElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.holder.ReadableElementViewHolder;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.BackNavigationHandler;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmMigration;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shelf data as the app joins it: ShelfBuilder writes the shelves at the start, the shelf
 * service reloads them, ShelfUpdateService fetches each shelf XML from the server on 127.0.0.1:8089,
 * the parser and the Realm stores keep it, and the screens get it through the bus.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfServiceTest {

    /**
     * G1 has order 2 and G2 has order 1, so sorted groups come as G2, G1; inside G1, E2 with order
     * 1 comes before E1 with order 2. G2's only edition has no id attribute but does have a
     * cat_url, and its one product has a trans_id of 0.
     */
    static final String SHELF = "<root id=\"root-de\" name=\"Werkstatt\"><groups>"
            + "<group id=\"G1\"><name>Brakes</name><order>2</order>"
            + "<grouptext><headline>Brakes</headline><text>All about brakes</text></grouptext><editions>"
            + "<edition id=\"E1\" type=\"catalog\"><name>Brakes 2024</name><version>1</version><order>2</order></edition>"
            + "<edition id=\"E2\" type=\"pdf\"><name>Price list</name><order>1</order></edition>"
            + "</editions></group>"
            + "<group id=\"G2\"><name>Filters</name><order>1</order><editions>"
            + "<edition type=\"catalog\"><name>Filters 2024</name><cat_url>http://127.0.0.1:8089/catalogs/F/</cat_url>"
            + "<products><product><prod_ident>sku</prod_ident><valid_duration>SINGLE_RETAIL</valid_duration>"
            + "<trans_id>0</trans_id></product></products></edition>"
            + "</editions></group></groups></root>";

    /**
     * Static so each test, even on its own JUnit instance, still gets a new service-N.realm file.
     */
    private static int realms;

    /**
     * Keyed by the full request URI including its query, for example
     * /shelf/DE/private.xml?groupId=1; paths missing here are answered with 404.
     */
    private final Map<String, String> answers = new HashMap<>();
    /**
     * Only paths listed here get a Last-Modified header, and it carries the stored value
     * unchanged.
     */
    private final Map<String, String> lastModified = new HashMap<>();
    /**
     * Filled by the subscriber methods below, in the order the bus delivers.
     */
    private final List<Object> events = new ArrayList<>();
    private Context context;
    private SettingsManager settings;
    private MainThreadBus bus;
    private Localizer localizer;
    private ShelfElementRealmRepository elements;
    private LoginPresenterImpl login;
    private ShelfServiceImpl2 serverShelves;
    private ShelfServiceImpl service;
    private ShelfFilter filter;
    private CoverImageRepository covers;
    private HttpServer server;
    private Activity activity;

    @Before
    public void startLikeTheApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        File localizationDir = new File(context.getFilesDir(), "localization");
        settings = new SettingsManager(context, localizationDir);
        bus = new MainThreadBus();
        localizer = new Localizer(context, settings, localizationDir, bus);
        // Installs the bundled localization first; shelf identifiers in the tests, such as
        // workshopDEDEFAULT, depend on its language DE and target group workshop.
        new LocalizationLoader(context, settings, localizationDir, localizer).reset();
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule())
                .name("service-" + (++realms) + ".realm")
                .schemaVersion(14L)
                .migration(new MigrationRunner(new HashSet<RealmMigration>(Arrays.asList(
                        new DummyRealmMigration(), new ShelfRealmConfiguration(context.getFilesDir())))))
                .build());

        // As the app's component joins them.
        elements = new ShelfElementRealmRepository(settings, localizer.getTexts(), bus);
        RealmHomeShelf shelves = new RealmHomeShelf(elements, localizer);
        RealmHomeEntry countries = new RealmHomeEntry();
        RealmHomeSection targetGroups = new RealmHomeSection();
        ShelfQueryBuilder queries = new ShelfQueryBuilder(countries, targetGroups, localizer, settings);
        filter = new ShelfFilter(settings, localizer);
        RealmCoverRequestStore coverRequests = new RealmCoverRequestStore();
        covers = new CoverImageRepository(context,
                new CoverImagePicassoProvider(context, new CacheValidatingInterceptor(coverRequests)),
                coverRequests, new File(context.getExternalFilesDir(null), "data/cover"));
        login = new LoginPresenterImpl(new WebLoginClient(settings, localizer, context), bus);
        // ShelfServiceImpl2 is the part that loads from the server; it is kept in a field because
        // runUpdateService hands it to ShelfUpdateService.
        serverShelves = new ShelfServiceImpl2(shelves, elements, bus, queries, covers,
                new NoCacheShelfService(settings, login, bus, localizer), localizer, filter, settings);
        ShelfStrategySelector strategies = new ShelfStrategySelector(serverShelves,
                new MyIssuesShelfService(shelves, elements, bus, queries, false, filter),
                new FavoritesShelfService(shelves, bus, elements, queries));
        service = new ShelfServiceImpl(shelves, elements, countries, targetGroups, new RealmHomeItem(),
                strategies, bus, localizer, context, settings, false, queries);
        new ShelfBuilder(service, localizer).update();

        bus.register(this);
        // A started plain activity, passed to showShelves and showShelfDetails as the calling
        // screen.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The port is fixed at 8089 to match the host and port the shelf URLs use; stopServer
        // frees it after each test, since a second bind to it would fail.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().toString();
            byte[] body = answers.getOrDefault(path, "").getBytes("UTF-8");
            if (lastModified.containsKey(path)) {
                exchange.getResponseHeaders().add("Last-Modified", lastModified.get(path));
            }
            // For an empty body, -1 tells HttpServer that no body follows, whereas 0 would mean a
            // chunked body; unknown paths get a 404 this way.
            exchange.sendResponseHeaders(answers.containsKey(path) ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        // Runs after every test, failed ones included, so the next @Before can bind port 8089
        // again.
        server.stop(0);
    }

    @Subscribe
    public void onShelf(ShelfWithPredicate event) {
        events.add(event);
    }

    @Subscribe
    public void onError(ErrorMessageResolver event) {
        events.add(event);
    }

    @Subscribe
    public void onLogin(ResultHolder event) {
        events.add(event);
    }

    @Subscribe
    public void onLogout(Marker event) {
        events.add(event);
    }

    @Test
    public void theShelfXmlBecomesStoredShelvesThatTheScreensGet() {
        answers.put("/shelf/DE/private.xml?groupId=1", SHELF);

        reload();

        // The selected language DE with its first target group "workshop": the default shelf has
        // the two groups, sorted by their order, and the specials shelf, not served, nothing.
        Shelf shelf = service.loadShelfById("workshopDEDEFAULT");
        // Groups come out as G2, G1 by their order values 1 and 2, not in document order.
        assertEquals(Arrays.asList("G2", "G1"), identifiers(shelf.getElements()));
        assertEquals(Arrays.asList("E2", "E1"), identifiers(elements.getOrderedDirectElements(
                service.getGroup("G1"), shelf, null)));
        Element2 filters = elements.getOrderedDirectElements(service.getGroup("G2"), shelf, null).get(0);
        // The edition without an id is expected to get the decimal string of its cat_url's
        // String.hashCode as its identifier.
        assertEquals(String.valueOf("http://127.0.0.1:8089/catalogs/F/".hashCode()), filters.getIdentifier());
        // Its only product has trans_id 0, and the edition is expected not to count as purchased.
        assertFalse(filters.isPurchased());
        // The text element inside grouptext is expected as the group's text attribute.
        assertEquals("All about brakes", service.getGroup("G1").getAttribute("text"));
        // The same order is expected on the shelf posted to the bus, which here means the last one
        // posted with that identifier.
        assertEquals(Arrays.asList("G2", "G1"), identifiers(postedShelf("workshopDEDEFAULT").getElements()));

        // Shown again, the stored shelf goes to the screens without a new request.
        events.clear();
        service.showShelves(Arrays.asList("DEFAULT", "SPECIALS"), activity, false);
        // Polls for at most 250 rounds of a 20 ms sleep plus a looper drain, about five seconds,
        // and stops at the first event.
        for (int i = 0; i < 250 && events.isEmpty(); i++) {
            finishBackgroundWork();
        }
        assertEquals(Arrays.asList("G2", "G1"), identifiers(postedShelf("workshopDEDEFAULT").getElements()));
    }

    @Test
    public void aShelfOlderThanItsLastLoadIsReadOnlyWhenForced() {
        String url = "/shelf/DE/private.xml?groupId=1";
        answers.put(url, SHELF);
        lastModified.put(url, "Tue, 01 Jan 2019 10:00:00 GMT");
        reload();

        // G2 is renamed G3, but the Last-Modified date is still the 2019 one from the first load,
        // so the changed body is expected to be ignored.
        answers.put(url, SHELF.replace("<group id=\"G2\">", "<group id=\"G3\">"));
        reload();
        assertFalse(identifiers(service.loadShelfById("workshopDEDEFAULT").getElements()).contains("G3"));

        // A date in 2099 is newer than the last load, so the same body is now expected to be read.
        lastModified.put(url, "Tue, 01 Jan 2099 10:00:00 GMT");
        reload();
        assertTrue(identifiers(service.loadShelfById("workshopDEDEFAULT").getElements()).contains("G3"));

        // A forced reload reads the body whatever its date.
        answers.put(url, SHELF.replace("<group id=\"G2\">", "<group id=\"G4\">"));
        lastModified.put(url, "Tue, 01 Jan 2019 10:00:00 GMT");
        // showShelfDetails is expected to start the update service, which runUpdateService then
        // runs by hand.
        service.showShelfDetails(Arrays.asList("DEFAULT", "SPECIALS"), activity, false);
        runUpdateService();
        assertTrue(identifiers(service.loadShelfById("workshopDEDEFAULT").getElements()).contains("G4"));
    }

    @Test
    public void aServerErrorIsShownAndBk31003LogsTheUserOut() throws Exception {
        // /login answers with a plist whose status is OK, and login is expected to post a
        // ResultHolder, which the loop below waits for.
        answers.put("/login", "<plist version=\"1.0\"><dict><key>status</key><string>OK</string></dict></plist>");
        login.login(new SimpleCredentials("mechanic", "secret"));
        for (int i = 0; i < 250 && loginEvent() == null; i++) {
            finishBackgroundWork();
        }
        assertFalse(login.getUserInfoProvider().getResult() instanceof LoggedOutUserInfo);

        // The login points the shelf at the language's XML path; every shelf answers the error.
        for (String url : Arrays.asList("/shelf/DE/public.xml", "/shelf/DE/private.xml?groupId=1", "/shelf/DE/specials.xml")) {
            answers.put(url, "<root><error bk_error=\"bk31003\" code=\"1003\" msg=\"Too many devices\"/></root>");
        }
        // reload requests the shelves, and the error element with bk_error bk31003 is expected to
        // reach the bus as an ErrorMessageResolver.
        reload();

        assertEquals(ErrorCode.BK31003, postedError().getFailure().getCode());
        // The same error code is expected to log the user out and to post a Marker.
        assertTrue(login.getUserInfoProvider().getResult() instanceof LoggedOutUserInfo);
        assertTrue(events.stream().anyMatch(event -> event instanceof Marker));
    }

    @Test
    public void theCategoryShelvesShowFavouritesAndDownloadedEditions() {
        answers.put("/shelf/DE/private.xml?groupId=1", SHELF);
        // The specials shelf is served too, with a single edition S1 directly under the root.
        answers.put("/shelf/DE/specials.xml", "<root><edition id=\"S1\"><name>Offer</name></edition></root>");
        reload();
        service.addFavorite(service.getElementByName("E2"));
        Element2 downloaded = service.getElementByName("E1");
        downloaded.setDownloadStatus(DownloadStatus.DOWNLOADED);
        service.deleteElement(downloaded, null, false);

        // Events from the steps above are dropped, so postedShelf sees only the two shelves
        // requested below.
        events.clear();
        service.showShelves(Arrays.asList("FAVORITES"), activity, false);
        service.showShelves(Arrays.asList("MY_ISSUES"), activity, false);
        // A single drain is expected to deliver both shelves here.
        finishBackgroundWork();

        assertEquals(Arrays.asList("E2"), identifiers(postedShelf("workshopDEFAVORITES").getElements()));
        // My issues: the groups and the downloaded edition E1, not E2.
        assertEquals(Arrays.asList("G2", "G1", "E1"), identifiers(postedShelf("workshopDEMY_ISSUES").getElements()));
    }

    @Test
    public void aGroupCountsAndListsWhatTheSelectedFilterLetsThrough() {
        answers.put("/shelf/DE/private.xml?groupId=1", SHELF);
        reload();
        Shelf shelf = service.loadShelfById("workshopDEDEFAULT");
        Element2 downloaded = service.getElementByName("E1");
        downloaded.setDownloadStatus(DownloadStatus.DOWNLOADED);
        service.deleteElement(downloaded, null, false);

        // 1: offline, only the downloaded E1; 2: online, only E2.
        for (String[] expected : new String[][] {{"1", "E1"}, {"2", "E2"}}) {
            settings.put("SELECTED_FILTER", expected[0], Settings.Storage.SHARED_PREFS);
            List<ElementWrapper> counted = new ArrayList<>();
            // countGroups gets an iterator over a single wrapped G1 and reports each counted
            // wrapper through counted::add; the loop below polls until one arrives.
            GroupCounter.countGroups(Arrays.asList(new ElementWrapper(service.getGroup("G1"))).iterator(),
                    shelf, service, filter, counted::add);
            for (int i = 0; i < 250 && counted.isEmpty(); i++) {
                finishBackgroundWork();
            }
            // Each filter lets exactly one of G1's two editions through, so the count is 1 both
            // times, given as a string.
            assertEquals("1", ((Group) counted.get(0).getElement()).getNumberOfSubElements());

            Group brakes = service.getGroup("G1");
            // The group from getGroup is refilled with its stored direct children before the
            // filter trims its element list.
            brakes.setElements(elements.getOrderedDirectElements(brakes, shelf, null));
            filter.applyFilter(brakes);
            assertEquals(Arrays.asList(expected[1]), identifiers(brakes.getElements()));
        }
    }

    @Test
    public void groupsAndEditionsGetTheirHoldersOnPhonesAndTablets() {
        answers.put("/shelf/DE/private.xml?groupId=1", SHELF);
        reload();
        Shelf shelf = service.loadShelfById("workshopDEDEFAULT");
        Group brakes = service.getGroup("G1");
        brakes.setElements(elements.getOrderedDirectElements(brakes, shelf, null));
        AppCompatActivity screen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The app's theme is set on the AppCompat activity before the holders' views are inflated
        // from it.
        screen.setTheme(com.bririlin.tecdoc.R.style.AppTheme);
        FrameLayout list = new FrameLayout(screen);
        // The shelf activity is created with new and never started; it only serves as the
        // adapters' owner and as the back navigation handler's activity.
        ShelfActivity shelfActivity = new ShelfActivity();
        BackNavigationHandler back = new BackNavigationHandler(shelfActivity, localizer);

        ShelfListAdapter2 groups = new ShelfListAdapter2(shelfActivity, shelf, shelf, null, bus, service, covers,
                localizer.getTexts(), settings, login, false, false, back, filter);
        // Item 0 of the top shelf is group G2, and it is expected to get a group holder.
        assertTrue(groups.createHolder(list, groups.getItemViewType(0)) instanceof GroupElementViewHolder);
        ShelfListAdapter2 phone = new ShelfListAdapter2(shelfActivity, brakes, shelf, null, bus, service, covers,
                localizer.getTexts(), settings, login, false, false, back, filter);
        // Inside G1 on the phone adapter, the first edition, E2, is expected to get a
        // FavoriteElementViewHolder.
        assertTrue(phone.createHolder(list, phone.getItemViewType(0)) instanceof FavoriteElementViewHolder);
        ShelfListAdapter2 tablet = new KioskTabletShelfAdapter(shelfActivity, brakes, shelf, null, bus, service, covers,
                localizer.getTexts(), settings, login, false, false, back, filter);
        // The tablet subclass, given the same group and arguments, is expected to use a
        // ReadableElementViewHolder instead.
        assertTrue(tablet.createHolder(list, tablet.getItemViewType(0)) instanceof ReadableElementViewHolder);
    }

    /**
     * ShelfUpdater.reloadShelf: the shelf service starts ShelfUpdateService, which fetches on its
     * worker thread.
     */
    private void reload() {
        service.showShelves(Arrays.asList("DEFAULT", "SPECIALS"), activity, false);
        runUpdateService();
    }

    private void runUpdateService() {
        // Robolectric records started services instead of running them, so the intent that
        // showShelves or showShelfDetails started is taken from the shadow application here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ShelfUpdateService updateService = new ShelfUpdateService();
        // The service is built with new, so its updater field is set to the test's
        // ShelfServiceImpl2 by hand.
        updateService.shelfUpdater = serverShelves;
        // onHandleIntent runs off the main thread, and join waits for it to finish before the
        // looper is drained.
        Thread worker = new Thread(() -> updateService.onHandleIntent(intent));
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            // An interrupt while waiting fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
        finishBackgroundWork();
    }

    /** Lets the parse task's thread run, then delivers what it posted. */
    private static void finishBackgroundWork() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // idle runs the tasks now queued on the main looper; the 20 ms sleep before it gives the
        // other threads time to queue theirs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans all events and keeps the last shelf with that identifier, so a later post wins; when
     * none matches, it fails with the event list in the message.
     */
    private Shelf postedShelf(String identifier) {
        Shelf found = null;
        for (Object event : events) {
            if (event instanceof ShelfWithPredicate
                    && identifier.equals(((ShelfWithPredicate) event).getShelf().getIdentifier())) {
                found = ((ShelfWithPredicate) event).getShelf();
            }
        }
        assertTrue("no shelf " + identifier + " in " + events, found != null);
        return found;
    }

    /**
     * Returns the first ErrorMessageResolver posted, or fails with a list of the events.
     */
    private ErrorMessageResolver postedError() {
        for (Object event : events) {
            if (event instanceof ErrorMessageResolver) {
                return (ErrorMessageResolver) event;
            }
        }
        throw new AssertionError("no error in " + events);
    }

    /**
     * Returns null until a ResultHolder has been posted, which ends the login wait loop.
     */
    private Object loginEvent() {
        for (Object event : events) {
            if (event instanceof ResultHolder) {
                return event;
            }
        }
        return null;
    }

    /**
     * Maps elements to their identifiers in list order, the form that every order assertion here
     * compares against.
     */
    static List<String> identifiers(List<Element2> elements) {
        List<String> identifiers = new ArrayList<>();
        for (Element2 element : elements) {
            identifiers.add(element.getIdentifier());
        }
        return identifiers;
    }
}
