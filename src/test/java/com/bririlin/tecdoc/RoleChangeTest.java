package com.bririlin.tecdoc;

import static org.junit.Assert.assertEquals;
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
 * The role change of a user whose target group starts with EM (user "mitglied", group EM1 in
 * stubs/server/data).
 */
@RunWith(RobolectricTestRunner.class)
public class RoleChangeTest {

    private final AppDriver driver = new AppDriver();
    private LocalServer server;

    @Before
    public void openTheDrawer() throws Exception {
        server = LocalServer.start(8089);
        driver.launch(BootstrapActivity.class);
        driver.step("click Skip");
        driver.step("click OK");
        driver.step("click Open menu");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anEmUserChangesTheRoleOnTheServerPageAndClosingItReloadsTheShelf() throws Exception {
        driver.step("type mitglied");
        driver.step("type mitglied3");
        driver.step("click Log in");
        assertTrue(driver.screen(), driver.screen().contains("\nMitgliederportal\n"));
        driver.step("click Open menu");
        driver.step("click Change role");
        Activity page = driver.current();
        assertTrue(driver.screen(), page instanceof BririlinWebviewActivity);
        WebView web = page.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("http://127.0.0.1:8089/role?session_id="));

        ProgressDialog before = (ProgressDialog) ShadowDialog.getLatestDialog();
        driver.step("back");
        driver.settle();
        ProgressDialog reload = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertNotSame(before, reload);
        assertEquals("The shelf is being updated\u2026", String.valueOf(shadowOf(reload).getMessage()));
        assertTrue(driver.screen(), driver.screen().contains("\nMitgliederportal\n"));
    }
}
