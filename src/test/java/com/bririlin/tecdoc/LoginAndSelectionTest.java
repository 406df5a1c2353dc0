/*
 * Exercises the drawer's account and selection actions through AppDriver against the local
 * server's users. Before each test the server runs, the wizard is skipped, the next prompt is
 * confirmed with OK and the drawer is opened; the teardown stops the server. Logins go through
 * logIn, and the result is read from the screen text or, for the role page, from its WebView and
 * the progress dialogs.
 */
package com.bririlin.tecdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.webkit.WebView;

import com.bririlin.tecdoc.start.AppDriver;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.security.view.BririlinWebviewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.LocalServer;

/**
 * Login, logout, the role change and the target-group switch from the drawer, against the local server's users
 * (stubs/server/data/users.properties): the workshop shelf (group 1) shows first.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndSelectionTest {

    private final AppDriver driver = new AppDriver();
    private LocalServer server;

    @Before
    public void openTheDrawer() throws Exception {
        // Started before the launch, so the bootstrap can reach it.
        server = LocalServer.start(8089);
        driver.launch(BootstrapActivity.class);
        driver.step("click Skip");
        driver.step("click OK");
        // Ends with the drawer open, where the login form and the target group entry are.
        driver.step("click Open menu");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Types the user name, then the password, then presses Log in, as a user fills the drawer's
     * form.
     */
    private void logIn(String name, String password) throws Exception {
        driver.step("type " + name);
        driver.step("type " + password);
        driver.step("click Log in");
    }

    @Test
    public void aRightNameAndPasswordLogInAndTheShelfTurnsPrivate() throws Exception {
        logIn("beide", "beide12");
        // The private shelf of both the user's groups, 1 and 2 (the ad above it leaves room for two rows).
        assertTrue(driver.screen(), driver.screen().contains("\nWerkstatt\n[shelf_element_image]\n2\nHandel\n"));

        driver.step("click Open menu");
        // Reopening the drawer shows the logged-in state: the name and a Log out button in place
        // of the form.
        assertTrue(driver.screen(), driver.screen().contains("\nLogged in as\nbeide\n[Log out]\n"));
    }

    @Test
    public void aWrongPasswordShowsTheError() throws Exception {
        logIn("werkstatt", "falsch");
        // A refused login comes up as a dialog with the error text, and the drawer does not switch
        // to the logged-in state.
        assertTrue(driver.screen(), driver.screen().contains("-- dialog\nLogin failed. Please check your user name and password.\n"));
        assertFalse(driver.screen().contains("Logged in as"));
    }

    @Test
    public void anEmptyFieldIsNamedAndNothingIsSent() throws Exception {
        // With both fields empty each missing field is named in the form. The absence of any
        // dialog is the sign that no login request went out.
        driver.step("click Log in");
        assertTrue(driver.screen(), driver.screen().contains("\nPlease enter your user name.\nPlease enter your password.\n"));
        assertFalse(driver.screen().contains("-- dialog"));
    }

    @Test
    public void aLoggedInUserLogsOut() throws Exception {
        logIn("beide", "beide12");
        driver.step("click Open menu");
        driver.step("click Log out");
        // The user's groups are forgotten: the public shelf, not the private one of groups 1 and 2.
        assertTrue(driver.screen(), driver.screen().contains("\nKataloge\n"));
        assertFalse(driver.screen().contains("\nHandel\n"));
        // Back in the drawer, the form returns with its Log in and Forgot password buttons.
        driver.step("click Open menu");
        assertTrue(driver.screen(), driver.screen().contains("\n[Log in]\n[Forgot password?]\n"));
        assertFalse(driver.screen().contains("Logged in as"));
    }

    @Test
    public void aLanguageSwitchReloadsTheShelfForThatLanguage() throws Exception {
        driver.step("menu Settings");
        driver.step("click Language");
        // The language is picked from the settings' list. Going back reloads the shelf in English,
        // so the German group names are gone.
        driver.step("click United Kingdom");
        driver.step("back");
        assertTrue(driver.screen(), driver.screen().contains("\nCatalogues\n"));
        assertFalse(driver.screen().contains("Technische Infos"));
    }

    @Test
    public void afterLoginThePermissionAnswerChoosesTheTargetGroup() throws Exception {
        // Chooses group 2, Handel, before logging in, so the login's answer must override that
        // choice.
        driver.step("click Target group");
        driver.step("click Handel");
        driver.step("click Open menu");
        // The server permits the asked groups 1 and 2 in that order; the first one is taken.
        logIn("werkstatt", "werkstatt1");
        assertTrue(driver.screen(), driver.screen().contains("== ShelfActivity: Werkstatt\n"));
    }

    @Test
    public void aTargetGroupSwitchReloadsTheShelfForThatGroup() throws Exception {
        driver.step("click Target group");
        driver.step("click Handel");
        // Selecting Handel reloads the shelf: both the heading and the group list change.
        assertTrue(driver.screen(), driver.screen().contains("== ShelfActivity: Handel\n"));
        assertTrue(driver.screen().contains("\nVerkaufshilfen\n"));
        assertFalse(driver.screen().contains("Technische Infos"));
    }

    /** A user whose target group starts with EM (user "mitglied", group EM1) changes the role. */
    @Test
    public void anEmUserChangesTheRoleOnTheServerPageAndClosingItReloadsTheShelf() throws Exception {
        logIn("mitglied", "mitglied3");
        assertTrue(driver.screen(), driver.screen().contains("\nMitgliederportal\n"));
        driver.step("click Open menu");
        driver.step("click Change role");
        Activity page = driver.current();
        assertTrue(driver.screen(), page instanceof BririlinWebviewActivity);
        WebView web = page.findViewById(R.id.webview);
        // The role page loads in the app's web view at the server's role address, with the session
        // id as query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:8089/role?session_id="));

        // Taken before the page is closed, so the assertion can tell a new dialog from an earlier
        // one.
        ProgressDialog before = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Going back closes the role page, and settle runs the reload this sets off.
        driver.step("back");
        driver.settle();
        ProgressDialog reload = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A different dialog instance shows that a fresh reload started. Its message names the
        // shelf update.
        assertNotSame(before, reload);
        assertEquals("The shelf is being updated\u2026", String.valueOf(shadowOf(reload).getMessage()));
        assertTrue(driver.screen(), driver.screen().contains("\nMitgliederportal\n"));
    }
}
