/*
 * Converts parsed Atom entries into Feed objects of type FEED_ATOM through Feed.createDated. The
 * date comes from the updated string, the read flag is copied from the entry, and the description
 * is picked by extractDescription.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.util.DateParser;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

public class FeedMapper {
    public Feed map(final AtomEntry atomEntry) {
        Date date = null;
        Feed feed = null;

        // A null entry yields null, and mapAll filters that out.
        if (atomEntry != null) {
            try {
                // An unparseable updated value leaves the date null instead of aborting the
                // mapping.
                date = DateParser.parse(atomEntry.getUpdated());
            } catch (final ParseException parseException) {
                // an unparseable date leaves the feed undated
            }

            feed = Feed.createDated(
                    atomEntry.getId(),
                    atomEntry.isRead(),
                    extractDescription(atomEntry),
                    FeedType.FEED_ATOM,
                    date
            );
        }

        return feed;
    }

    /**
     * The list must be non-null. Null entries are skipped.
     */
    public List<Feed> mapAll(final List<AtomEntry> atomEntryList) {
        final List<Feed> feeds = new ArrayList<>();
        for (final AtomEntry entry : atomEntryList) {
            final Feed feed = map(entry);

            if (feed != null) {
                feeds.add(feed);
            }
        }
        return feeds;
    }

    /**
     * Prefers the title text, then the summary text, then "". For example, an empty title with the
     * summary "News" gives "News", and if both are empty the result is "".
     */
    private static String extractDescription(final AtomEntry atomEntry) {
        if (atomEntry == null) {
            return "";
        } else if (atomEntry.getTitle() != null && StringUtils.isNotEmpty(atomEntry.getTitle().getText())) {
            return atomEntry.getTitle().getText();
        }
        if (atomEntry.getSummary() != null && StringUtils.isNotEmpty(atomEntry.getSummary().getText())) {
            return atomEntry.getSummary().getText();
        }
        return "";
    }
}
