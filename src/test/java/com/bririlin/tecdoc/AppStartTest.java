package com.bririlin.tecdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import de.syritia.blaetterkatalog.android.codebase.app.services.BootstrapService;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfServiceTest;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl.ShelfUpdateService;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementDetailFragment;
import de.syritia.blaetterkatalog.android.shelf.ui.ElementListener;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app as it starts: BririlinApplication builds the graph, the launcher runs the bootstrap and
 * opens ShelfActivity, which loads the shelf of the selected language and target group from the
 * server on 127.0.0.1:8089.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final CountDownLatch bootstrapped = new CountDownLatch(1);
    private HttpServer server;
    private ShelfActivity shelf;

    @Before
    public void startTheApp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        server.createContext("/", exchange -> {
            // The permissions answer comes once the bootstrap has installed the localization, as it
            // does over a real network.
            if (exchange.getRequestURI().getPath().startsWith("/permissions")) {
                try {
                    bootstrapped.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            boolean known = exchange.getRequestURI().toString().equals("/shelf/DE/private.xml?groupId=1");
            byte[] body = known ? ShelfServiceTest.SHELF.getBytes("UTF-8") : new byte[0];
            exchange.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();

        Robolectric.buildActivity(BootstrapActivity.class).setup();
        Intent bootstrap = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BootstrapService.class, bootstrap).create().get().onStartCommand(bootstrap, 0, 1);
        settle();
        bootstrapped.countDown();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(ShelfActivity.class.getName(), main.getComponent().getClassName());
        shelf = Robolectric.buildActivity(ShelfActivity.class, main).setup().get();
        // The first start shows the wizard; skipping it shows the default shelf.
        shelf.findViewById(R.id.skip_button).performClick();
        runStartedUpdates();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void theLauncherOpensTheShelfWithItsGroupsAndDrawer() {
        assertEquals("Werkstatt", shelf.getSupportActionBar().getTitle());
        assertEquals(List.of("Filters", "Brakes"), texts(R.id.element_title));
        // The drawer, closed, lists its items.
        List<String> drawer = new ArrayList<>();
        for (View item : views(shelf.getNavigationView(), R.id.side_menu_item_text)) {
            drawer.add(((TextView) item).getText().toString());
        }
        assertEquals(List.of("Target group", "Archive", "Settings"), drawer);
    }

    @Test
    public void aGroupOpensAndAStarredEditionIsListedUnderFavourites() throws Exception {
        click(R.id.element_title, "Brakes");
        assertEquals(List.of("Price list", "Brakes 2024"), texts(R.id.element_title));

        shelf.findViewById(android.R.id.content).findViewWithTag("favorite-E2").performClick();
        shelf.findViewById(R.id.action_favorites).performClick();
        runStartedUpdates();
        assertEquals(List.of("Price list"), texts(R.id.element_title));
    }

    @Test
    public void anEditionsDetailsShowItsTitle() throws Exception {
        shelf.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, ElementDetailFragment.Factory.newInstance("workshopDEDEFAULT", "E1", null,
                        (ElementListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ElementListener.class}, (proxy, method, args) -> null))).commitNow();
        assertTrue(texts(R.id.element_title).contains("Brakes 2024"));
    }

    /** The shelf service starts ShelfUpdateService, which fetches on its worker thread. */
    private void runStartedUpdates() throws Exception {
        settle();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(ShelfUpdateService.class.getName())) {
                ShelfUpdateService service = Robolectric.buildService(ShelfUpdateService.class, started).create().get();
                Method handle = ShelfUpdateService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                handle.setAccessible(true);
                Intent intent = started;
                Thread worker = new Thread(() -> {
                    try {
                        handle.invoke(service, intent);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                });
                worker.start();
                worker.join();
            }
        }
        settle();
    }

    /** Lets background threads finish and the main looper deliver what they posted. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private void click(int id, String text) {
        for (View view : views(shelf.findViewById(android.R.id.content), id)) {
            if (((TextView) view).getText().toString().equals(text)) {
                ((View) view.getParent()).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views(shelf.findViewById(android.R.id.content), id)) {
            if (view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        if (root.getId() == id) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return found;
    }
}
