/*
 * Reads Atom feeds over the network and remembers their entries. findItemDetail downloads and
 * parses on every subscription; findItem and loadPages are built on it. loadPage and
 * loadPageDetail only look in the shared entry map, so a feed holding the wanted entry must have
 * been read first.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.repository;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.util.NetworkUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StreamUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import org.simpleframework.xml.core.Persister;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Atom feeds read from their address into AtomFeed (elements the model does not map are skipped).
 * Every read feed's entries are kept by id for the process's life, so an entry the overview showed
 * can be opened by its id.
 */
public class AtomFeedSource implements FeedRepository {

    /**
     * Filled by every feed read and never cleared; an entry id seen again replaces the earlier
     * entry. A null entry id would make put throw and fail the read.
     */
    private final Map<String, AtomEntry> entries = new ConcurrentHashMap<>();

    @Override
    public Observable<AtomFeed> findItem(String feedUrl) {
        // Wraps the same single download as a one-item Observable.
        return findItemDetail(feedUrl).toObservable();
    }

    @Override
    public Single<AtomFeed> findItemDetail(final String feedUrl) {
        return Single.fromCallable(new Callable<AtomFeed>() {
            @Override
            public AtomFeed call() throws Exception {
                InputStream stream = NetworkUtils.openFeedStream(feedUrl);
                try {
                    // Entries go into the map before the feed is returned, so loadPage finds them
                    // as soon as this Single emits.
                    AtomFeed feed = new Persister().read(AtomFeed.class, stream, false);
                    for (AtomEntry entry : feed.getEntries()) {
                        entries.put(entry.getId(), entry);
                    }
                    return feed;
                } finally {
                    StreamUtils.closeQuietly(stream);
                }
            }
        });
    }

    @Override
    public Single<List<AtomEntry>> loadPages(String feedUrl) {
        // Each call downloads the feed again, refreshing the map as a side effect.
        return findItemDetail(feedUrl).map(new io.reactivex.functions.Function<AtomFeed, List<AtomEntry>>() {
            @Override
            public List<AtomEntry> apply(AtomFeed feed) {
                return feed.getEntries();
            }
        });
    }

    @Override
    public Single<AtomEntry> loadPage(final String entryId) {
        return Single.fromCallable(new Callable<AtomEntry>() {
            @Override
            public AtomEntry call() {
                // Checked first because ConcurrentHashMap rejects a null key; the lookup happens
                // at subscription time, not when loadPage is called.
                AtomEntry entry = entryId == null ? null : entries.get(entryId);
                if (entry == null) {
                    throw new IllegalArgumentException("No atom entry '" + entryId + "' was loaded.");
                }
                return entry;
            }
        });
    }

    @Override
    public Single<AtomEntry> loadPageDetail(String entryId) {
        // Gives the same entry as loadPage; no further detail is fetched.
        return loadPage(entryId);
    }
}
