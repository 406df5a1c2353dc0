/*
 * Runs the newsfeed screens against the local server. Before each test the server is started, the
 * app is launched, the wizard is skipped, OK is confirmed and the News tab is opened; the teardown
 * stops the server. The tests read the overview list, the detail pager, the gallery and the share
 * intent through their views and activities. The current detail page is reached through the
 * pager's cached fragments, and the helpers texts and all walk a view tree, so assertions can
 * check a page's visible texts whatever its layout.
 */
package com.bririlin.tecdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bririlin.tecdoc.start.AppDriver;

import de.syritia.blaetterkatalog.android.cfl.R;
import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmFeed;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.FeedDetailActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.activity.cfl.ImageGalleryActivity;
import de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter.PageAdapter;
import de.syritia.blaetterkatalog.android.codebase.app.views.BootstrapActivity;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Started before the launch, so the app can reach it from the start.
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
        assertTrue(screen, screen.contains("\nNeuigkeiten\nFrühjahrsangebote\nReifenwechsel und Klimaservice zu Sonderpreisen.\nMar 1, 2024\n"));

        RecyclerView list = (RecyclerView) driver.current().findViewById(R.id.overview_detail_recycler);
        // Scrolling only moves the list; settle lets it lay out the rows it now shows before the
        // screen is read.
        list.scrollToPosition(3);
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("\nBremsen 2024 erschienen\nDer Katalog Bremsen 2024 steht im Regal.\nJan 15, 2024\nTechnik\n"));
        // The last entry is taller than the list: its texts lie on the screen at the list's end.
        list.scrollToPosition(4);
        driver.settle();
        // Scrolls down by one list height, so the end of the tall entry, where its texts are,
        // comes into view.
        list.scrollBy(0, list.getHeight());
        driver.settle();
        assertTrue(driver.screen(), driver.screen().contains("\nBremsflüssigkeit wechseln\nAlle zwei Jahre: so geht es.\nFeb 1, 2024\n"));
    }

    @Test
    public void pullingTheOverviewDownShowsTheFeedsNewEntry() throws Exception {
        // The server serves its generated folder before its data: there the feed gets a third entry.
        Path feed = Paths.get("target/server/cfl/news.rss");
        // The server's generated folder may not exist yet, so its directories are made first.
        Files.createDirectories(feed.getParent());
        // The stored feed has a server placeholder, which is filled with the local server's base.
        // The new item is inserted just before the channel's closing tag.
        Files.writeString(feed, Files.readString(Paths.get("stubs/server/data/cfl/news.rss"), StandardCharsets.UTF_8)
                .replace("${server}", "http://127.0.0.1:8089").replace("  </channel>", "    <item><title>Kupplungen 2024 erschienen</title>"
                + "<description>Neu im Regal.</description><pubDate>Fri, 15 Mar 2024 09:00:00 +0100</pubDate><guid>news-3</guid></item>\n  </channel>"),
                StandardCharsets.UTF_8);
        try {
            // The new entry must be absent before the pull; otherwise its presence afterwards
            // would prove nothing.
            assertTrue(driver.screen(), !driver.screen().contains("Kupplungen 2024 erschienen"));
            View overview = driver.current().findViewById(R.id.overview_detail_layout);
            long now = SystemClock.uptimeMillis();
            // A drag down the overview: a press at y 20, ten moves of 40 px up to y 420, each
            // timed at its y in milliseconds, then a release at 420 after 500 ms. That makes a 400
            // px pull.
            overview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
            for (int y = 60; y <= 420; y += 40) {
                overview.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            overview.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 100, 420, 0));
            // The spinner runs its animation to where it refreshes; a device learns that it ended on
            // the frame it draws then, which Robolectric doesn't draw: the test tells the spinner.
            driver.step("wait 1");
            // onAnimationEnd is protected on View, so it is called by reflection.
            Method ended = View.class.getDeclaredMethod("onAnimationEnd");
            ended.setAccessible(true);
            // The spinner is taken to be any ImageView directly under the overview, and each of
            // them gets the end call.
            for (int i = 0; i < ((ViewGroup) overview).getChildCount(); i++) {
                if (((ViewGroup) overview).getChildAt(i) instanceof ImageView) {
                    ended.invoke(((ViewGroup) overview).getChildAt(i));
                }
            }
            driver.settle();
            // The new entry heads the section, above the entry that was first before.
            assertTrue(driver.screen(), driver.screen().contains("\nNeuigkeiten\nKupplungen 2024 erschienen\nNeu im Regal.\nMar 15, 2024\nFrühjahrsangebote\n"));
        } finally {
            // Deleted in the finally block so the other tests get the server's own feed again.
            Files.delete(feed);
            // The app keeps the feeds it read (in memory, for the process): the other tests read the feed as it was.
            Realm realm = Realm.getInstance(new RealmConfiguration.Builder().name("cfl.realm").build());
            // Deletes every stored RealmFeed row in one transaction, then closes this Realm
            // instance.
            realm.executeTransaction(stored -> stored.delete(RealmFeed.class));
            realm.close();
        }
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
        // The header image has a drawable once the page is shown.
        assertNotNull(((ImageView) page.findViewById(R.id.detail_feed_image)).getDrawable());
        ViewGroup content = (ViewGroup) page.findViewById(R.id.detail_feed_content);
        int pictures = 0;
        // Only ImageViews in the content whose drawable is a BitmapDrawable are counted; views
        // holding anything else are not.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ImageView && ((ImageView) content.getChildAt(i)).getDrawable() instanceof BitmapDrawable) {
                pictures++;
            }
        }
        assertEquals(2, pictures);

        driver.step("back");
        // startsWith makes sure the News heading of ShelfActivity is the first line after going
        // back.
        assertTrue(driver.screen(), driver.screen().startsWith("== ShelfActivity: News\n"));
    }

    @Test
    public void theGalleryOpensOnTheEntrysImages() throws Exception {
        driver.step("click Bremsen 2024 erschienen");
        // Clicking the header image opens the gallery on the entry's two content images, showing
        // the first one.
        currentDetailPage().findViewById(R.id.detail_feed_image).performClick();
        driver.settle();

        ImageGalleryActivity gallery = (ImageGalleryActivity) driver.current();
        // getCount and getElement read the gallery's pictures in the content's order.
        assertEquals(2, gallery.getCount());
        assertEquals("http://127.0.0.1:8089/covers/feed-bremsen-scheibe.png", gallery.getElement(0).getPictureUrl());
        assertEquals("http://127.0.0.1:8089/covers/feed-bremsen-belag.png", gallery.getElement(1).getPictureUrl());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_gallery_viewpager);
        assertEquals(0, pager.getCurrentItem());
        boolean shown = false;
        // all(pager) searches the whole pager tree, since the view holding the bitmap sits
        // somewhere below the pager.
        for (View view : all(pager)) {
            shown |= view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable;
        }
        assertTrue(shown);
    }

    @Test
    public void theSectionsPanelOpensASectionAndItsEntry() throws Exception {
        driver.step("click Sections");
        // The panel lists both sections before its Catalogs button.
        assertTrue(driver.screen(), driver.screen().contains("\nNeuigkeiten\nTechnik\n1\n[Catalogs]"));

        driver.step("click Technik");
        // Choosing Technik shows its entry below the section list, and clicking the entry opens
        // its detail.
        assertTrue(driver.screen(), driver.screen().contains("\nNeuigkeiten\nTechnik\n1\nBremsflüssigkeit wechseln\nFeb 1, 2024\n"));
        driver.step("click Bremsflüssigkeit wechseln");
        assertTrue(texts(currentDetailPage()).toString(), texts(currentDetailPage()).contains("Alle zwei Jahre wechseln."));
    }

    @Test
    public void theFontSettingsChangeTheEntrysTextSizeAndColours() throws Exception {
        driver.step("click Bremsen 2024 erschienen");
        View page = currentDetailPage();
        TextView description = (TextView) page.findViewById(R.id.detail_feed_description);
        // Read before the change, as the baseline for the size check.
        float size = description.getTextSize();
        page.findViewById(R.id.fdm_settings).performClick();
        driver.settle();
        // The settings open as a PopupWindow, which the application's shadow records as the latest
        // one.
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(settings.isShowing());

        settings.getContentView().findViewById(R.id.article_view_font_size_increase).performClick();
        settings.getContentView().findViewById(R.id.article_view_color4).performClick();
        // One press on increase adds 4 px to the text size. The fourth colour option sets both the
        // text colour and the content background.
        assertEquals(size + 4, description.getTextSize(), 0f);
        assertEquals(0xFFDDDDDD, description.getCurrentTextColor());
        assertEquals(0xFF121212, ((ColorDrawable) page.findViewById(R.id.detail_feed_content).getBackground()).getColor());
    }

    @Test
    public void sharingAnEntryOffersAMailWithItsTitleTextAndPicture() throws Exception {
        driver.step("click Bremsen 2024 erschienen");
        currentDetailPage().findViewById(R.id.fdm_share).performClick();
        Intent chooser = null;
        // The chooser is started some time after the click, so the loop sleeps and idles the main
        // looper up to 50 times, about a second, until a started activity turns up.
        for (int i = 0; i < 50 && chooser == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(driver.current()).getNextStartedActivity();
        }

        // The chooser carries the mail intent as its EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        // The subject is the title in single quotes; the body is the description, a blank line,
        // then the entry's link.
        assertEquals("'Bremsen 2024 erschienen'", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Der Katalog Bremsen 2024 steht im Regal.\n\nhttp://127.0.0.1:8089/web/index.html", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The picture is attached as a file that exists on disk.
        assertTrue(new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
    }

    /**
     * Takes the view of the adapter's cached fragment at the pager's current position, which is
     * the page on screen.
     */
    private View currentDetailPage() {
        ViewPager pager = (ViewPager) driver.current().findViewById(R.id.detail_feed_pager);
        return ((PageAdapter) pager.getAdapter()).getCachedFragment(pager.getCurrentItem()).getView();
    }

    /**
     * Collects visible TextViews in tree order, and buttons count too since Button extends
     * TextView. Only each view's own visibility is checked, so a visible text inside a hidden
     * parent still counts.
     */
    private static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        for (View view : all(root)) {
            if (view instanceof android.widget.TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((android.widget.TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Lists the root and all its descendants depth-first, each parent before its children.
     */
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
