package com.bririlin.tecdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bririlin.tecdoc.start.AppDriver;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.PageAdapter;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * The newsfeed against the local server, opened from the News tab of ShelfActivity: the feed
 * config (cfl/feedconfig.json) names an RSS feed (news.rss) in the section "Neuigkeiten" and an
 * Atom feed (technik.atom) in "Technik".
 */
@RunWith(RobolectricTestRunner.class)
public class NewsfeedTest {

    private final AppDriver driver = new AppDriver();
    private LocalServer server;

    @Before
    public void openTheNewsfeed() throws Exception {
        server = LocalServer.start(8089);
        driver.launch(BootstrapActivity.class);
        driver.step("click Skip");
        driver.step("click OK");
        driver.step("click News");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void theOverviewListsTheFeedsEntriesBySection() {
        String screen = driver.screen();
        assertTrue(screen, screen.contains("\nNeuigkeiten\nFrühjahrsangebote\nReifenwechsel und Klimaservice zu Sonderpreisen.\nMar 1, 2024\n"
                + "Bremsen 2024 erschienen\nDer Katalog Bremsen 2024 steht im Regal.\nJan 15, 2024\n"));

        RecyclerView list = (RecyclerView) driver.current().findViewById(R.id.overview_detail_recycler);
        list.scrollToPosition(3);
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("\nJan 15, 2024\nTechnik\n"));
        list.scrollToPosition(4);
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("\nBremsflüssigkeit wechseln\nAlle zwei Jahre: so geht es.\nFeb 1, 2024\n"));
    }

    @Test
    public void anEntrysDetailShowsItsTextAndImages() throws Exception {
        driver.step("click Bremsen 2024 erschienen");

        View page = currentDetailPage();
        assertTrue(driver.current() instanceof FeedDetailActivity);
        List<String> texts = texts(page);
        assertTrue(texts.toString(), texts.contains("KATALOG, BREMSEN"));
        assertTrue(texts.toString(), texts.contains("Der Katalog Bremsen 2024 mit allen Scheiben und Belägen."));
        assertTrue(texts.toString(), texts.contains("Jetzt im Regal unter Werkstatt."));
        assertTrue(texts.toString(), texts.contains("Redaktion"));
        assertNotNull(((ImageView) page.findViewById(R.id.detail_feed_image)).getDrawable());
        ViewGroup content = (ViewGroup) page.findViewById(R.id.detail_feed_content);
        int pictures = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView && ((ImageView) content.getChildAt(i)).getDrawable() instanceof BitmapDrawable) {
                pictures++;
            }
        }
        assertEquals(2, pictures);

        driver.step("back");
        assertTrue(driver.screen(), driver.screen().startsWith("== ShelfActivity: News\n"));
    }

    @Test
    public void theGalleryOpensOnTheEntrysImages() throws Exception {
        driver.step("click Bremsen 2024 erschienen");
        currentDetailPage().findViewById(R.id.detail_feed_image).performClick();
        driver.settle();

        ImageGalleryActivity gallery = (ImageGalleryActivity) driver.current();
        assertEquals(2, gallery.getCount());
        assertEquals("http://127.0.0.1:8089/covers/feed-bremsen-scheibe.png", gallery.getElement(0).getPictureUrl());
        assertEquals("http://127.0.0.1:8089/covers/feed-bremsen-belag.png", gallery.getElement(1).getPictureUrl());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_gallery_viewpager);
        assertEquals(0, pager.getCurrentItem());
        boolean shown = false;
        for (View view : all(pager)) {
            shown |= view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable;
        }
        assertTrue(shown);
    }

    private View currentDetailPage() {
        ViewPager pager = (ViewPager) driver.current().findViewById(R.id.detail_feed_pager);
        return ((PageAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem()).getView();
    }

    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : all(root)) {
            if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((android.widget.TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static List<View> all(View root) {
        List<View> views = new ArrayList<>();
        views.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return views;
    }
}
