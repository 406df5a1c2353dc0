/*
 * Runs the whole app under Robolectric against the local server. Before each test the server is
 * started, the bootstrap screen is launched and the wizard is skipped; after each test the
 * teardown stops the server again. Each test acts through AppDriver's named steps or on the
 * Android objects directly, then checks the screen text the driver renders, the current activity,
 * or stored preferences.
 */
package com.bririlin.tecdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bririlin.tecdoc.start.AppDriver;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfSettingsActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.KioskShelfFragment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.LocalServer;

/**
 * The app as it starts against the local server on 127.0.0.1:8089: BririlinApplication builds the
 * graph, the launcher runs the bootstrap and opens ShelfActivity, which shows the shelf of the
 * selected language and target group (DE, workshop) after the first-run wizard is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Takes steps named as text, such as "click Skip" or "menu Settings". The assertions read its
     * screen text with "== Activity: title" headings, bracketed labels for buttons and images, and
     * "-- dialog" for dialogs.
     */
    private final AppDriver driver = new AppDriver();
    private LocalServer server;

    @Before
    public void startTheApp() throws Exception {
        // Started before the launch, so the bootstrap can reach it.
        server = LocalServer.start(8089);
        driver.launch(BootstrapActivity.class);
        driver.step("click Skip");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theLauncherShowsTheDefaultShelfWithItsGroups() {
        assertTrue(driver.current() instanceof ShelfActivity);
        // The screen text is the assertion message, so a failure shows what was on screen.
        assertTrue(driver.screen(), driver.screen().contains("== ShelfActivity: Werkstatt\n"));
        assertTrue(driver.screen().contains("\nTechnische Infos\n"));
    }

    @Test
    public void aShelfHoldersImageShowsTheCoverFromTheServer() {
        // The first group's cover, 300 x 420 on the server, scaled down to the group holder's 208 px.
        Bitmap cover = ((BitmapDrawable) ((ImageView) driver.current().findViewById(R.id.shelf_element_image)).getDrawable()).getBitmap();
        // Keeping the aspect ratio, 420 * 208 / 300 = 291.2, which gives 291 rows.
        assertEquals(208, cover.getWidth());
        assertEquals(291, cover.getHeight());
    }

    @Test
    public void aGroupOpensAndAStarredEditionIsListedUnderFavourites() throws Exception {
        driver.step("click Werkstatt");
        assertTrue(driver.screen(), driver.screen().contains("\nWerkstattausrüstung 2024\n"));

        // The star is found by its tag, "favorite-" plus the edition id, and clicked on the view
        // itself rather than through a step.
        driver.current().findViewById(android.R.id.content).findViewWithTag("favorite-DE_werkstatt_video").performClick();
        driver.step("click Favorites");
        assertTrue(driver.screen(), driver.screen().contains("\nSchulungsvideo\n"));
        // Only starred editions are listed, so the other edition of the group stays out.
        assertFalse(driver.screen().contains("Werkstattausrüstung 2024"));
    }

    @Test
    public void inSingleViewTheFavouritesTabShowsAStarredEditionOnceTheShelvesAreStored() throws Exception {
        driver.step("click Werkstatt");
        driver.current().findViewById(android.R.id.content).findViewWithTag("favorite-DE_werkstatt_video").performClick();
        driver.step("click Specials");
        // In single view the favourites come up as a screen with its own Favorites heading.
        driver.step("click Change view");
        driver.step("click Favorites");
        assertTrue(driver.screen(), driver.screen().contains("== ShelfActivity: Favorites\n"));
        assertTrue(driver.screen().contains("\nSchulungsvideo\n"));
    }

    /** The bootstrap that finishes while the splash screen is paused still leads on once the splash time is over. */
    @Test
    public void theSplashScreenLeadsOnWhenTheBootstrapFinishesWhileItIsPaused() {
        // setup() runs create, start and resume, so pause() leaves the splash paused before the
        // bootstrap work runs.
        ActivityController<BootstrapActivity> splash = Robolectric.buildActivity(BootstrapActivity.class).setup().pause();
        // Runs the service's work directly on the test thread, so it has finished before the
        // splash resumes.
        Robolectric.buildService(BootstrapService.class).create().get().onHandleIntent(new Intent());
        splash.resume();
        // Advances the main looper's clock by five seconds, so messages posted with a delay up to
        // then are run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aDrawerEntryOpensItsScreen() throws Exception {
        driver.step("menu Settings");
        assertEquals(ShelfSettingsActivity.class, driver.current().getClass());
    }

    @Test
    public void anEditionsDetailsShowItsTitle() {
        ((ShelfActivity) driver.current()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, ElementDetailFragment.Factory.newInstance("workshopDEDEFAULT", "DE_werkstatt_2024", null,
                        (ElementListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ElementListener.class}, (proxy, method, args) -> null)))
                .commitNow();
        // Lets pending work finish before the screen is read.
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("\nWerkstattausrüstung 2024\n"));
    }

    @Test
    public void aChangeOfTheSystemLanguageSwitchesTheAppsDisplayLanguage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("bkAppMutablePrefs", Context.MODE_PRIVATE);
        assertEquals("en", prefs.getString("bkdisplaylanguage", null));
        Locale before = Locale.getDefault();
        try {
            // Only the JVM default locale is changed, and the finally block restores it so later
            // tests keep their own. The broadcast is what tells the app of the change.
            Locale.setDefault(Locale.GERMANY);
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            driver.settle();
        } finally {
            Locale.setDefault(before);
        }
        // After the settle the stored display language follows the new German default.
        assertEquals("de", prefs.getString("bkdisplaylanguage", null));
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land")
    public void aTabletShowsTheShelfOnItsKioskPage() {
        assertTrue(((ShelfActivity) driver.current()).getSupportFragmentManager().findFragmentById(R.id.content) instanceof KioskShelfFragment);
        // On the kiosk page the texts appear in this order: 2, the group's info button, then the
        // group name.
        assertTrue(driver.screen(), driver.screen().contains("\n2\n[group_element_info_button]\nWerkstatt\n"));
    }
}
