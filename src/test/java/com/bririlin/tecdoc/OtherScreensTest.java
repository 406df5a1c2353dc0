/*
 * Drives the app one user step at a time through AppDriver, from the bootstrap screen past the
 * skipped first-run wizard, and checks what each secondary screen shows or what it sends to the
 * server. Each test starts a LocalServer on port 8089 before the launch and stops it afterwards,
 * so listed content and recorded requests come from that server. Most checks read driver.screen(),
 * the text dump of the top activity's window with any dialog and popup. The dump is also passed as
 * the failure message, so a failed check prints the whole screen.
 */
package com.bririlin.tecdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bririlin.tecdoc.start.AppDriver;

import de.syritia.blaetterkatalog.android.codebase.app.commonview.imagegallery.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.codebase.app.imagegallery.ImageGalleryDataHolder;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchResult;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfPageFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.globalsearch.GlobalSearchActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import server.LocalServer;

/**
 * The drawer's and the toolbar's other screens, each run as a user opens it after the first-run
 * wizard is skipped, against the local server on 127.0.0.1:8089.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh driver whose
     * activity lists start empty.
     */
    private final AppDriver driver = new AppDriver();
    private LocalServer server;

    @Before
    public void startTheApp() throws Exception {
        // Started before the launch, so any request the app makes while the launch settles finds
        // the server already listening.
        server = LocalServer.start(8089);
        driver.launch(BootstrapActivity.class);
        // Every test starts from the screen shown after Skip; the next-start test depends on this
        // skip having taken effect.
        driver.step("click Skip");
    }

    @After
    public void stopServer() {
        // The query a search leaves is the process's, and it outlives this run of the app.
        ShelfPageFragment.ShelfPageFactory.setGlobalSearchQuery(null);
        server.stop();
    }

    @Test
    public void theArchiveListsTheServersYearsWithTheirMonthsAndShowsTheChosenMonthsEditions() throws Exception {
        driver.step("menu Archive");
        driver.step("click 2023");
        // The newlines pin the heading, the year and the month as whole consecutive lines, in that
        // order.
        assertTrue(driver.screen(), driver.screen().contains("\nCurrent issues\n2023\nMay\n"));

        driver.step("click May");
        // Choosing a month replaces the archive list, so its heading is gone and only that month's
        // edition is listed, not an entry the shelf itself shows.
        assertFalse(driver.screen(), driver.screen().contains("Current issues"));
        assertTrue(driver.screen(), driver.screen().contains("\nWerkstatt 2023\n"));
        assertFalse(driver.screen().contains("Technische Infos"));
    }

    @Test
    public void theGlobalSearchListsTheCatalogsHoldingTheQuery() throws Exception {
        driver.step("click Search");
        driver.step("type Bremse");
        driver.step("enter");
        // The enter step fires the keyboard action of the field typed into last, which must open
        // the search result screen.
        assertEquals(GlobalSearchActivity.class, driver.current().getClass());
        assertTrue(driver.screen(), driver.screen().contains("\n1 catalog, 2 pages\nWerkstattausrüstung 2024\n"));
    }

    @Test
    public void theEmptySearchResultComesBackFromSavedState() {
        // Round-trips the parcelable through a Bundle written to a Parcel and read back from
        // position zero.
        Bundle state = new Bundle();
        state.putParcelable("result", SearchResult.EMPTY);
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // SearchResult's class loader is needed to unparcel the custom type from the bundle.
        Bundle restored = parcel.readBundle(SearchResult.class.getClassLoader());
        // assertSame checks identity: unparcelling must give back the EMPTY instance itself, not
        // an equal copy.
        assertSame(SearchResult.EMPTY, restored.getParcelable("result"));
        parcel.recycle();
    }

    @Test
    public void theSettingsShowTheAutoDeleteLimit() throws Exception {
        driver.step("menu Settings");
        assertTrue(driver.screen(), driver.screen().contains("\nDelete old issues automatically (not checked)\n"));
        assertTrue(driver.screen().contains("\n3 issues are kept\n"));
    }

    @Test
    public void withTheBillingStandInTheShelfOffersNoSubscription() {
        // findItem returns null when no item with that id is in the shelf's options menu.
        assertNull(shadowOf(driver.current()).getOptionsMenu().findItem(R.id.shelf_menu_abo));
    }

    @Test
    public void theLegalNoticeShowsTheAboutScreenWithTheDeviceId() throws Exception {
        driver.step("menu Legal notice");
        assertEquals(ShelfAboutActivity.class, driver.current().getClass());
        // The ID's value differs from run to run, so only the label before it is checked.
        assertTrue(driver.screen(), driver.screen().contains("\nDevice ID: "));
    }

    @Test
    public void theFaqAndTheImprintShowTheInstalledLocalizationsPages() throws Exception {
        driver.step("menu Help");
        driver.step("menu FAQ");
        // loadedPage reads the URL last loaded into the visible web view, here the English FAQ
        // page of the installed localization.
        assertTrue(loadedPage(), loadedPage().endsWith("/localization/en/faq.html"));
        // Back leaves the FAQ, so the Imprint can be chosen from the menu.
        driver.step("back");
        driver.step("menu Imprint");
        assertTrue(loadedPage(), loadedPage().endsWith("/localization/en/imprint.html"));
    }

    @Test
    public void theHowToListsTheHelpTexts() throws Exception {
        driver.step("menu Help");
        driver.step("menu How to");
        assertTrue(driver.screen(), driver.screen().contains("\nTurn pages\nSwipe left or right to turn the page.\n"));
    }

    @Test
    public void feedbackIsPostedToTheServer() throws Exception {
        driver.step("menu Help");
        driver.step("menu Feedback");
        driver.step("type user@example.com");
        driver.step("type Der Katalog ist gut.");
        driver.step("click Send");
        // Printing the records as the failure message shows every request the server saw; a match
        // needs both the endpoint path and the JSON message field.
        assertTrue(String.valueOf(server.getRecords()), server.getRecords().stream()
                .anyMatch(record -> record.contains("/feedback/feedback.php") && record.contains("\"feedback_message\":\"Der Katalog ist gut.\"")));
    }

    /** Feedback whose answer arrives after the screen is gone is still sent, and the app goes on. */
    @Test
    public void feedbackAnsweredAfterItsScreenIsGoneIsSent() throws Exception {
        driver.step("menu Help");
        driver.step("menu Feedback");
        driver.step("type user@example.com");
        driver.step("type Der Katalog ist gut.");
        ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof FeedbackFragment).findFirst().get()
                .onOptionsItemSelected(new RoboMenuItem(R.id.feedback_menu_send));
        // Send is called directly on the fragment, without settling, and the screen is closed at
        // once, so the server's answer can only arrive after the fragment is gone.
        driver.current().onBackPressed();
        // Settling runs the looper and any started work, which lets the pending request and its
        // answer complete.
        driver.settle();
        assertTrue(String.valueOf(server.getRecords()), server.getRecords().stream().anyMatch(record -> record.contains("/feedback/feedback.php")));
    }

    @Test
    public void feedbackWithoutAMessageIsNotSent() throws Exception {
        driver.step("menu Help");
        driver.step("menu Feedback");
        driver.step("type user@example.com");
        driver.step("click Send");
        // With only the address typed, no request to any feedback path may reach the server.
        assertFalse(String.valueOf(server.getRecords()), server.getRecords().stream().anyMatch(record -> record.contains("/feedback/")));
    }

    @Test
    public void theNextStartShowsTheInfoMessageInsteadOfTheWizard() {
        // A second launch in the same test is a new start: the driver finishes the earlier
        // activities, and the state left by Skip makes the info message show instead of the
        // wizard.
        driver.launch(BootstrapActivity.class);
        assertTrue(driver.screen(), driver.screen().contains("\nNew catalogues\n"));
        assertFalse(driver.screen().contains("[Skip]"));
    }

    @Test
    public void theDrawersLinkItemOpensTheServersPageOutsideTheApp() throws Exception {
        // The driver prints a line for intents that leave the app, so System.out is captured to
        // read it.
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(console, true));
        try {
            driver.step("menu More");
        } finally {
            // Restored in finally, so a failing step does not leave the console redirected for
            // later tests.
            System.setOut(out);
        }
        assertTrue(console.toString(), console.toString().contains("(opens outside the app: android.intent.action.VIEW http://127.0.0.1:8089/web/extra.html)"));
    }

    @Test
    public void afterTheLoginTheShelfShowsTheServersAdForSubscribers() throws Exception {
        driver.step("click OK");
        driver.step("click Open menu");
        // The driver types into an empty field first, so the user name goes to the first field and
        // the password to the next empty one.
        driver.step("type werkstatt");
        driver.step("type werkstatt1");
        driver.step("click Log in");
        WebView ad = driver.current().findViewById(R.id.ad_fragment_webview);
        // A missing web view yields null, so assertTrue reports null instead of throwing.
        String page = ad == null ? null : shadowOf(ad).getLastLoadedUrl();
        assertTrue(page, page != null && page.endsWith("/data/ad/html/workshop/abo_top/index.html"));
        // Strips the file URL prefix to read the ad page from disk; the text is matched as the
        // HTML stores it, with the character entity.
        assertTrue(Files.readString(Paths.get(page.substring("file:///".length()))).contains("Bremsen-Aktion nur f&#252;r Abonnenten"));
    }

    @Test
    public void aGalleryItemOpensItsImages() throws Exception {
        driver.step("click OK");
        driver.step("menu Target group");
        driver.step("click Handel");
        driver.step("click Verkaufshilfen");
        driver.step("click Produktbilder");
        assertEquals(ImageGalleryActivity.class, driver.current().getClass());
        // The Unicode escapes are the umlauts of the two captions, shown as consecutive lines.
        assertTrue(driver.screen(), driver.screen().contains("\nZweis\u00e4ulen-Hebeb\u00fchne\nHebeb\u00fchne\n"));
        List<ImageGalleryDataHolder> images = driver.current().getIntent().getParcelableArrayListExtra("INTENT_KEY_IMAGEGALLERY_DATAHOLDERS");
        assertEquals(Arrays.asList("hebebuehne", "pruefstand", "werkzeug"), images.stream()
                .map(image -> image.getImagePath().replace("http://127.0.0.1:8089/covers/galerie-", "").replace(".png", "")).collect(Collectors.toList()));
    }

    private String loadedPage() {
        // String.valueOf turns a null URL into "null", so endsWith fails with a readable message.
        return String.valueOf(shadowOf(webView(driver.current().getWindow().getDecorView())).getLastLoadedUrl());
    }

    /**
     * Depth-first search for the first web view that is shown, so a hidden web view earlier in the
     * tree does not hide the visible one.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        // The loop condition checks for a ViewGroup first, so a plain view ends the search with
        // null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
