/*
 * Resolves which configured feed source an entry or item id belongs to, so that rules can be
 * picked per source. findSource reads the cached catalog and walks its sections and their feeds in
 * order. For each feed it asks holds whether the feed's Atom entries or RSS items include the id,
 * and emits the first match; otherwise it emits a fallback source of type UNDEFINED with an empty
 * modifier list. All reads block inside the subscription, so the work runs on whatever scheduler
 * the caller subscribes on.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.cache.ObjectCache;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Collections;

/**
 * Finds the feed source of the feed config (the one the overview loaded, from the cache) whose
 * feed holds the entry or item with this id. An id found in no feed, or no cached config, gives a
 * source without text modifiers.
 */
public class FeedSourceLookup {

    private final ObjectCache<Catalog> configCache;
    private final FeedRepository atomRepository;
    private final ArticleRepository rssRepository;

    public FeedSourceLookup(ObjectCache<Catalog> configCache, FeedRepository atomRepository, ArticleRepository rssRepository) {
        this.configCache = configCache;
        this.atomRepository = atomRepository;
        this.rssRepository = rssRepository;
    }

    /**
     * Nothing is read until subscription, and each subscription repeats the full search, loading
     * every feed up to the matching one.
     */
    public Single<FeedSource> findSource(final String entryId) {
        return Single.create(new SingleOnSubscribe<FeedSource>() {
            @Override
            public void subscribe(SingleEmitter<FeedSource> emitter) throws Exception {
                // A failed cache load becomes a new Catalog rather than an error, so the search
                // goes on with the sections that object gives.
                Catalog catalog = configCache.load("feedconfig.json").onErrorReturnItem(new Catalog()).blockingGet();
                for (Section section : catalog.getSections()) {
                    for (FeedSource source : section.getFeeds()) {
                        // Order decides ties: if two feeds hold the same id, the source listed
                        // first in the earliest section wins.
                        if (holds(source, entryId)) {
                            emitter.onSuccess(source);
                            return;
                        }
                    }
                }
                emitter.onSuccess(FeedSource.create("", FeedType.UNDEFINED, Collections.<de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier>emptyList()));
            }
        });
    }

    private boolean holds(FeedSource source, String entryId) {
        try {
            // Only Atom and RSS 2 sources are searched; a source of any other type holds nothing.
            if (source.getType() == FeedType.FEED_ATOM) {
                for (AtomEntry entry : atomRepository.loadPages(source.getUrl()).blockingGet()) {
                    if (entryId.equals(entry.getId())) {
                        return true;
                    }
                }
            } else if (source.getType() == FeedType.FEED_RSS2) {
                for (Item item : rssRepository.loadArticles(source.getUrl()).blockingGet()) {
                    if (entryId.equals(item.getUniqueId())) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException unreadable) {
            // a feed that cannot be read holds nothing
        }
        return false;
    }
}
