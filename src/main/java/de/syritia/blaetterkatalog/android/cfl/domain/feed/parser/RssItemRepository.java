/*
 * Builds the overview entries of one RSS source. loadItems takes the raw items from the
 * repository, copies them and sorts them with the injected comparator. It maps each item into a
 * FeedItem whose title and description have gone through RuleFilter for that source, whose id is
 * the item's unique id and whose link holds the picture address from pictureOf. Dates come from
 * parseDate and may be null. The fetch flag, fixed at construction, chooses between the stored
 * articles and the first feed that observeFeed emits.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.RuleFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.util.DateParser;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The overview entries of an RSS feed source, newest first: title and description rewritten by the
 * source's modifiers, the item's id, its date, and as link the picture the overview shows (the
 * enclosure when it is an image, else the first image of the content or description, else "").
 * One that fetches (the overview's refresh) reads the feed from its address again and stores it;
 * else the stored feed is read, fetched only when none is stored.
 */
public class RssItemRepository {

    private final ArticleRepository repository;
    private final ItemPubDateComparator comparator;
    private final HtmlImageExtractor imageExtractor;
    private final RuleFilter ruleFilter;
    /**
     * Fixed per instance, so a caller that needs both behaviours needs two repositories.
     */
    private final boolean fetch;

    public RssItemRepository(ArticleRepository repository, ItemPubDateComparator comparator, HtmlImageExtractor imageExtractor, RuleFilter ruleFilter, boolean fetch) {
        this.repository = repository;
        this.comparator = comparator;
        this.imageExtractor = imageExtractor;
        this.ruleFilter = ruleFilter;
        this.fetch = fetch;
    }

    public Single<List<FeedItem>> loadItems(final FeedSource source) {
        // With fetch set, only the first Rss emitted is used; an observable that completes without
        // emitting one fails the Single with NoSuchElementException.
        Single<List<Item>> items = !fetch ? repository.loadArticles(source.getUrl())
                : repository.observeFeed(source.getUrl()).firstOrError().map(new Function<Rss, List<Item>>() {
                    @Override
                    public List<Item> apply(Rss rss) {
                        return rss.getChannel().getItems();
                    }
                });
        return items.map(new Function<List<Item>, List<FeedItem>>() {
            @Override
            public List<FeedItem> apply(List<Item> items) throws Exception {
                // Sorting a copy leaves the repository's or the channel's list in its own order.
                List<Item> sorted = new ArrayList<>(items);
                Collections.sort(sorted, comparator);
                List<FeedItem> result = new ArrayList<>();
                for (Item item : sorted) {
                    // Rules run with blockingGet for each item inside map, so the mapping blocks
                    // the thread it runs on until every title and description is done; null texts
                    // become empty strings first.
                    FeedItem feedItem = new FeedItem(
                            ruleFilter.applyRules(StringUtils.nullToEmpty(item.getTitle()), source, ModifierType.TITLE_MODIFIER).blockingGet(),
                            ruleFilter.applyRules(StringUtils.nullToEmpty(item.getDescription()), source, ModifierType.DESCRIPTION_MODIFIER).blockingGet(),
                            item.getUniqueId(),
                            FeedType.FEED_RSS2,
                            parseDate(item));
                    feedItem.setLink(pictureOf(item));
                    result.add(feedItem);
                }
                return result;
            }
        });
    }

    private String pictureOf(Item item) {
        // Example: an enclosure of type image/png with an address wins; one of type audio/mpeg, or
        // one with an empty address, falls back to the HTML.
        if (item.getEnclosure() != null && item.getEnclosure().getType() != null
                && item.getEnclosure().getType().startsWith("image/") && StringUtils.isNotEmpty(item.getEnclosure().getUrl())) {
            return item.getEnclosure().getUrl();
        }
        String html = StringUtils.isNotEmpty(item.getContent()) ? item.getContent() : item.getDescription();
        // Waits for the first address the extractor emits; no image in the HTML, or no HTML at
        // all, gives an empty string.
        return StringUtils.isEmpty(html) ? "" : imageExtractor.extractImageUrls(html).blockingFirst("");
    }

    /**
     * A missing, empty or unreadable pubDate makes DateParser throw ParseException, and the date
     * ends up null here.
     */
    private static Date parseDate(Item item) {
        try {
            return DateParser.parseRssDate(item.getPubDate());
        } catch (ParseException e) {
            return null;
        }
    }
}
