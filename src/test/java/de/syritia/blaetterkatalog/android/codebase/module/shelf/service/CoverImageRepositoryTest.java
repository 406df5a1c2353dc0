/*
 * Serves one small PNG from a local HTTP server and loads it twice. Each load goes through a newly
 * built repository, interceptor and Picasso provider, and both share one Realm file. The server
 * records each request's If-Modified-Since value and always sends a Last-Modified header. It
 * answers 304 without a body whenever a validator arrives, so the second load can only return a
 * bitmap from what the first one stored.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.CoverImagePicassoProvider;

import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Covers load through the app's Picasso; its validators are kept in Realm, so after a restart the
 * cover is requested with If-Modified-Since, and a 304 is answered from the disk cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CoverImageRepositoryTest {

    @Test
    public void aCoverIsRevalidatedAfterARestartAndAnsweredFromTheDiskCache() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule()).name("covers.realm").schemaVersion(14L).build());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 6, BufferedImage.TYPE_INT_RGB), "png", png);
        List<String> validators = new ArrayList<>();
        // Port 0 lets the system pick a free port, and the cover URL below is built from the port
        // it chose.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/covers/E1.png", exchange -> {
            // getFirst gives null when the header is absent, and that null is recorded too; it is
            // the first entry in the final check.
            String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            validators.add(since);
            exchange.getResponseHeaders().add("Last-Modified", "Tue, 01 Jan 2019 10:00:00 GMT");
            if (since != null) {
                // A length of -1 tells HttpServer that no body follows, since a 304 must not have
                // one.
                exchange.sendResponseHeaders(304, -1);
            } else {
                exchange.sendResponseHeaders(200, png.size());
                exchange.getResponseBody().write(png.toByteArray());
            }
            exchange.close();
        });
        server.start();
        Catalog edition = new Catalog();
        edition.setIdentifier("E1");
        edition.putAttribute("cover_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/covers/E1.png");
        try {
            Bitmap first = load(context, edition);
            // A new start: new caches in memory, the same disk cache and Realm.
            Bitmap second = load(context, edition);

            assertNotNull(first);
            assertNotNull(second);
        } finally {
            server.stop(0);
        }
        // The first request carries no validator; the second sends back the Last-Modified value
        // from the first answer, which the new store found in Realm.
        assertEquals(Arrays.asList(null, "Tue, 01 Jan 2019 10:00:00 GMT"), validators);
    }

    /** As the app's component builds the cover loader. */
    private static Bitmap load(Context context, Catalog edition) {
        // Everything is built anew on each call, so memory caches do not carry over and only Realm
        // and files in the app's directories link the two loads.
        RealmCoverRequestStore requests = new RealmCoverRequestStoreFactory().createService();
        CoverImageRepository covers = new CoverImageRepository(context,
                new CoverImagePicassoProvider(context, new CacheValidatingInterceptor(requests)), requests,
                new File(context.getExternalFilesDir(null), "data/cover"));
        // subscribeOn moves the work to the io scheduler, and blockingLast waits until the stream
        // completes and returns its last bitmap.
        return covers.loadCover(edition, 0).subscribeOn(Schedulers.io()).blockingLast();
    }
}
