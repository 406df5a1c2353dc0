/*
 * Declares the Atom reads the domain needs, as RxJava sources keyed by item uid or by address.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.source;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomFeed;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface FeedRepository {
    Observable<AtomFeed> findItem(String itemUid);

    Single<AtomFeed> findItemDetail(String itemUid);

    /**
     * FeedSourceLookup blocks on this call and matches entry ids to find an entry's source.
     */
    Single<List<AtomEntry>> loadPages(String feedUrl);

    Single<AtomEntry> loadPage(String pageUrl);

    Single<AtomEntry> loadPageDetail(String pageUrl);
}
