/*
 * Converts parsed Atom entries into FeedItem objects of type FEED_ATOM. It passes the title text,
 * summary text and id, plus the updated timestamp parsed by DateParser.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.util.DateParser;

public class FeedItemMapper {
    /**
     * Returns null for a null entry, and mapAll drops that result.
     */
    public FeedItem map(final AtomEntry entry) {
        FeedItem feedItem = null;
        if (entry != null) {

            Date date = null;
            try {
                // If the updated string cannot be parsed, the ParseException is swallowed and the
                // item is built with a null date.
                date = DateParser.parse(entry.getUpdated());
            } catch (final ParseException parseException) {
                // an unparseable date leaves the item undated
            }

            feedItem = new FeedItem(
                    entry.getTitle().getText(),
                    entry.getSummary().getText(),
                    entry.getId(),
                    FeedType.FEED_ATOM,
                    date
            );
        }

        return feedItem;
    }

    /**
     * The list itself must be non-null, because iterating over null throws a NullPointerException.
     * Null elements inside it are skipped.
     */
    public List<FeedItem> mapAll(final List<AtomEntry> atomEntries) {
        final List<FeedItem> feedItems = new ArrayList<>();
        for (final AtomEntry entry : atomEntries) {
            final FeedItem feedItem = map(entry);
            if (feedItem != null) {
                feedItems.add(feedItem);
            }
        }
        return feedItems;
    }
}
