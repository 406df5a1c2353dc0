package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm.ShelfRealmModule;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cover requests keep the server's validators in Realm and send them with the next request. */
@RunWith(RobolectricTestRunner.class)
public class CacheValidatingInterceptorTest {

    @Test
    public void aCoverIsRequestedAgainWithItsStoredLastModified() throws Exception {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule()).name("covers.realm").schemaVersion(14L).build());
        List<String> validators = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cover.jpg", exchange -> {
            validators.add(exchange.getRequestHeaders().getFirst("If-Modified-Since"));
            exchange.getResponseHeaders().add("Last-Modified", "Tue, 01 Jan 2019 10:00:00 GMT");
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write('x');
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new CacheValidatingInterceptor(new RealmCoverRequestStoreFactory().createService())).build();
            Request cover = new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + "/cover.jpg").build();
            client.newCall(cover).execute().close();
            client.newCall(cover).execute().close();
        } finally {
            server.stop(0);
        }

        assertEquals(Arrays.asList(null, "Tue, 01 Jan 2019 10:00:00 GMT"), validators);
    }
}
