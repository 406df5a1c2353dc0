/*
 * Loads a whole Atom feed for a URL by passing the URL unchanged to the repository's
 * findItemDetail and returning that Single.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;

import io.reactivex.Single;

public class FeedLoader {

    private final FeedRepository repository;

    public FeedLoader(FeedRepository repository) {
        this.repository = repository;
    }

    public Single<AtomFeed> loadFeed(final String url) {

        return repository.findItemDetail(url);

    }
}
