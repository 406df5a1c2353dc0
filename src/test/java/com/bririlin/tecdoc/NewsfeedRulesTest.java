/*
 * Checks the newsfeed's parsers without the UI: RssFeedParser on the local server's feed,
 * DateParser on fixed strings, and HtmlContentParser on an inline HTML snippet. Parse results
 * arrive as RxJava sources and are read with blocking calls, so every assertion runs after parsing
 * has finished.
 */
package com.bririlin.tecdoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlContentParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedParser;
import de.syritia.blaetterkatalog.android.cfl.domain.page.PageElement;
import de.syritia.blaetterkatalog.android.cfl.domain.util.DateParser;

import java.text.ParseException;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * The rules the newsfeed rests on: how an RSS item is read (content:encoded, enclosure, the
 * creator as author, dates) and how an entry's HTML content becomes the detail's blocks.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsfeedRulesTest {

    @Test
    public void anRssItemKeepsItsEncodedContentEnclosureAndDate() throws Exception {
        // Only this test needs the server, so it starts the server itself. The finally block stops
        // it even when loading fails.
        LocalServer server = LocalServer.start(8089);
        Rss rss;
        try {
            // blockingGet waits on this thread for the fetched and parsed feed.
            rss = new RssFeedParser().loadFeed("http://127.0.0.1:8089/cfl/news.rss").blockingGet();
        } finally {
            server.stop();
        }
        Item item = rss.getChannel().getItems().get(0);
        assertEquals("2.0", rss.getVersion());
        assertEquals("news-1", item.getUniqueId());
        assertEquals("Redaktion", item.getAuthor());
        assertEquals("Bremsen", item.getCategories().get(1).getValue());
        // The encoded content is kept as HTML with its entities left as they are. It is compared
        // only up to " width", so the image's remaining attributes don't matter.
        assertEquals("<p>Der Katalog Bremsen 2024 mit allen Scheiben und Bel&auml;gen.</p><img src=\"http://127.0.0.1:8089/covers/feed-bremsen-scheibe.png\"",
                item.getContent().substring(0, item.getContent().indexOf(" width")));
        assertEquals("http://127.0.0.1:8089/covers/feed-bremsen.png", item.getEnclosure().getUrl());
        assertEquals("image/png", item.getEnclosure().getType());
        // An enclosure length of 0 is kept as a Long zero, not as null.
        assertEquals(Long.valueOf(0), item.getEnclosure().getLength());
        // The item keeps its date as text, and DateParser turns that text into a time.
        assertEquals(1705305600000L, DateParser.parseRssDate(item.getPubDate()).getTime());
        // An item without encoded content has null content.
        assertNull(rss.getChannel().getItems().get(1).getContent());
    }

    @Test
    public void feedDatesAreReadInTheirFormsAndOthersAreRefused() throws Exception {
        // Both strings name the same instant: the first in UTC, the second one hour ahead and with
        // milliseconds, so the offset is applied.
        assertEquals(1706778000000L, DateParser.parseAtomDate("2024-02-01T09:00:00Z").getTime());
        assertEquals(1706778000000L, DateParser.parseAtomDate("2024-02-01T10:00:00.000+01:00").getTime());
        try {
            // An unreadable date throws ParseException. If it returns instead, the next line fails
            // the test.
            DateParser.parseRssDate("gestern");
            throw new AssertionError("an unreadable date must be refused");
        } catch (ParseException expected) {
            // the item stays undated
        }
    }

    @Test
    public void htmlContentBecomesTextImageWebAndTrackingBlocks() {
        // parse emits one block per element; toList gathers them and blockingGet waits for the
        // whole list.
        List<PageElement> blocks = new HtmlContentParser().parse("<p>Erster Absatz.</p>\n<img src=\"a.png\" width=\"300\" height=\"420\"/>"
                + "<img src=\"pixel.gif\" width=\"1\" height=\"1\"/><p>Zweiter <b>Absatz</b>.</p><iframe src=\"https://video\" width=\"640\"></iframe>")
                .toList().blockingGet();

        // The newline between the first paragraph and the image yields no block, so the five
        // elements give five blocks.
        assertEquals(5, blocks.size());
        assertBlock(blocks.get(0), PageElement.ElementType.TEXT, "Erster Absatz.");
        assertBlock(blocks.get(1), PageElement.ElementType.IMAGE, "a.png");
        // Width and height come from the tag's attributes as floats.
        assertEquals(300f, blocks.get(1).getWidth(), 0f);
        assertEquals(420f, blocks.get(1).getHeight(), 0f);
        // A 1 by 1 image counts as a tracking pixel, not as an image.
        assertBlock(blocks.get(2), PageElement.ElementType.TRACKING_PIXEL, "pixel.gif");
        // Inline markup inside a paragraph stays in the text block.
        assertBlock(blocks.get(3), PageElement.ElementType.TEXT, "Zweiter <b>Absatz</b>.");
        // An iframe becomes a web block with its source and width.
        assertBlock(blocks.get(4), PageElement.ElementType.WEB, "https://video");
        assertEquals(640f, blocks.get(4).getWidth(), 0f);
    }

    private static void assertBlock(PageElement block, PageElement.ElementType type, String content) {
        assertEquals(type, block.getType());
        assertEquals(content, block.getContent());
    }
}
