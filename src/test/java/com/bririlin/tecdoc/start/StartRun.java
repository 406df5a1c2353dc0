package com.bririlin.tecdoc.start;

import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start for the README's start command (not a test: surefire runs only *Test classes).
 * The steps come in the system property "start.steps", one per line.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.SpeechEngine.class)
public class StartRun {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        driver.installOtherApps();
        driver.launch(BootstrapActivity.class);
        System.out.print(driver.screen());
        for (String step : System.getProperty("start.steps", "").split("\n")) {
            if (!step.trim().isEmpty()) {
                System.out.println("\n> " + step.trim());
                driver.step(step.trim());
                System.out.print(driver.screen());
            }
        }
    }

    /** The start on a tablet in landscape (./start --tablet). */
    @Config(qualifiers = "w1280dp-h800dp-land")
    public static class Tablet extends StartRun {
    }
}
