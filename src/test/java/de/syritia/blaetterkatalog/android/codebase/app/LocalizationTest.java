/*
 * Sets up settings, bus and localizer the way the app does, then runs the localization loader's
 * reset and checks what it leaves in the localization directory, the settings and the localizer.
 * One test serves a newer version from a local HTTP server on port 8089, and the others use what
 * the app bundles. The last test reads one key through the layered settings stores and does not
 * use the loader.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bririlin.tecdoc.R;
import com.squareup.otto.Subscribe;

import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguages;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.model.LocalizationLoader;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.SettingsManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The localization data as the app sets it up at its start: settings, loader and localizer. */
@RunWith(RobolectricTestRunner.class)
public class LocalizationTest {

    private Context context;
    private File localizationDir;
    private SettingsManager settings;
    private MainThreadBus bus;
    private Localizer localizer;

    @Before
    public void startLikeTheApp() {
        context = RuntimeEnvironment.getApplication();
        localizationDir = new File(context.getFilesDir(), "localization");
        settings = new SettingsManager(context, localizationDir);
        bus = new MainThreadBus();
        localizer = new Localizer(context, settings, localizationDir, bus);
    }

    @Test
    public void bundledZipIsInstalledAndTranslatesTheTexts() {
        // No server is started in this test, so the installed files and a version of 1 are
        // expected to come from the zip bundled with the app.
        new LocalizationLoader(context, settings, localizationDir, localizer).reset();

        assertTrue(new File(localizationDir, "lang/de.xml").isFile());
        assertEquals("1", settings.getString("localization.version"));
        assertEquals("Usage statistics", localizer.getTexts().getString(R.string.app_settings_tracking));
        localizer.getDisplayLanguages().contains(localizer.getDisplayLanguages().findByCode("de"));
        assertEquals("Nutzungsstatistik", localizer.getTexts().getString(R.string.app_settings_tracking));
    }

    @Test
    public void aNewerVersionOnTheServerIsDownloaded() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("bk.properties"));
            // The doubled backslash keeps the escape sequence itself in the written bytes, so the
            // file stays plain ASCII.
            out.write("language.list=fr_FR\nlanguage.gui.fr.name=Fran\\u00e7ais\nlanguage.catalog.FR.name=France\n".getBytes("UTF-8"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        serve(server, "/localization/version.plist", ("<plist version=\"1.0\"><dict><key>version</key>"
                + "<integer>2</integer></dict></plist>").getBytes("UTF-8"));
        serve(server, "/localization/localization.zip", zip.toByteArray());
        server.start();
        try {
            new LocalizationLoader(context, settings, localizationDir, localizer).reset();
        } finally {
            server.stop(0);
        }

        assertEquals("2", settings.getString("localization.version"));
        // FR comes from the catalog entry in the served bk.properties, the only catalog language
        // that file lists.
        assertEquals("FR", localizer.getCatalogLanguages().getCurrent().getCode());
    }

    /**
     * A context matches its path and everything below it; each request gets status 200, the body's
     * exact length and the body, then the exchange is closed.
     */
    private static void serve(HttpServer server, String path, byte[] body) {
        server.createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    @Test
    public void catalogLanguagesAndTargetGroupsComeFromTheLocalizationAndTheirChoiceIsKept() {
        new LocalizationLoader(context, settings, localizationDir, localizer).reset();
        List<LanguageChange> changes = new ArrayList<>();
        // Otto finds the public @Subscribe method by its parameter type, so this anonymous
        // listener collects each LanguageChange the bus delivers to it.
        bus.register(new Object() {
            @Subscribe
            public void onChange(LanguageChange change) {
                changes.add(change);
            }
        });
        CatalogLanguages languages = localizer.getCatalogLanguages();

        assertEquals(2, languages.getAll().size());
        assertTrue(languages.contains(languages.findByCode("GB")));

        // The chosen catalog language is expected both under the settings key and as the target of
        // the first change event.
        assertEquals("GB", settings.getString("bkcataloglanguage"));
        assertEquals("GB", changes.get(0).getToCode());
        languages.contains(languages.findByCode("DE"));
        List<TargetGroupSpec> groups = localizer.getTargetGroups().getForLanguage("DE");
        assertEquals("workshop", groups.get(0).getCode());
        assertEquals("2", groups.get(1).getGroupId());
    }

    @Test
    public void assetSettingsHideAllOthersAndTheRestAreReadInOrder() {
        // The column count is read through four layers: its asset value 4, then each of the two
        // SharedPreferences files, then a put through the settings manager, and each step is
        // expected to win over the one before.
        String key = "shelf.number_of_max_columns";
        assertEquals("4", settings.getString(key));
        prefs("BkSharedPreferences").edit().putString(key, "5").commit();
        assertEquals("5", settings.getString(key));
        prefs("nmeAppPrefs").edit().putString(key, "6").commit();
        assertEquals("6", settings.getString(key));
        settings.put(key, "7", Settings.Storage.SHARED_PREFS);
        assertEquals("7", settings.getString(key));

        // Unlike the column count, archive.url keeps its asset value after a put to
        // SharedPreferences.
        settings.put("archive.url", "http://example.invalid/", Settings.Storage.SHARED_PREFS);
        assertEquals("http://127.0.0.1:8089/archive/", settings.getString("archive.url"));
        assertTrue(settings.containsKey(key));
    }

    private android.content.SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
