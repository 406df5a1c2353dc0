/*
 * Drives the app from its bootstrap activity under Robolectric, against a local server started
 * fresh on port 8089 before each test and stopped after it. The first test checks that launching
 * sends a register request with a device token and mandator name. It then checks that a push step
 * posts a notification whose tap intent targets the shelf activity. The second test checks that a
 * screen view writes a GoogleAnalytics log, and that after the tracking preference is set to false
 * a later screen view writes none.
 */
package de.syritia.blaetterkatalog.android.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.bririlin.tecdoc.start.AppDriver;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import server.LocalServer;

/** Push registration and messages, and tracking, as the started app does them. */
@RunWith(RobolectricTestRunner.class)
public class PushAndTrackingTest {

    /**
     * Robolectric's application, used for the notification service, the string resource and the
     * shared preferences.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final AppDriver driver = new AppDriver();
    private LocalServer server;

    @Before
    public void startServer() throws Exception {
        // Its records are read back as strings, which the first test searches for the register
        // call.
        server = LocalServer.start(8089);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theStartRegistersForPushAndAMessageShowsANotificationThatOpensTheShelf() throws Exception {
        driver.launch(BootstrapActivity.class);
        // Passes when any record holds the register path, a deviceToken parameter and
        // mandatorName=tecdoc; on failure the message lists all records.
        assertTrue(server.getRecords().toString(), server.getRecords().stream().anyMatch(
                record -> record.contains("/gcm/register") && record.contains("deviceToken=") && record.contains("mandatorName=tecdoc")));

        driver.step("push New catalogs are out");
        // All notifications posted so far, as held by Robolectric's shadow of the notification
        // manager.
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Index 0 is the first one posted, and its text extra must equal the pushed message.
        assertEquals("New catalogs are out", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The intent saved in the notification's content PendingIntent, that is, what a tap would
        // start.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(ShelfActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void aScreenViewReachesTheTrackersOnlyWhileTheUserAllowsTracking() throws Exception {
        driver.launch(BootstrapActivity.class);
        driver.step("click Skip");
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").stream().anyMatch(log -> log.msg.contains("hit")));

        // Drops the hit logged above, so the check below sees only logs written after tracking is
        // switched off.
        ShadowLog.clear();
        // The user's switch, as the settings screen stores it.
        app.getSharedPreferences("BkSharedPreferences", Context.MODE_PRIVATE).edit()
                .putBoolean(app.getString(R.string.tracking_settings_identifier), false).commit();
        // Another screen view, now with the switch off, after which no GoogleAnalytics log may
        // appear.
        driver.step("click Specials");
        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").isEmpty());
    }
}
