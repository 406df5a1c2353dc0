/*
 * Streams the individual entries of an Atom feed as an Observable. loadEntries checks the given
 * source first and reports a bad one as an error signal instead of throwing. A valid source's URL
 * goes to the repository, and each feed it emits is flattened into its entries in list order.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.exception.UnknownValueException;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomFeed;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class EntriesByFeedUseCase {

    final FeedRepository repository;

    public EntriesByFeedUseCase(FeedRepository repository) {
        this.repository = repository;
    }

    public Observable<AtomEntry> loadEntries(final FeedSource datasource) {

        // Null and non-Atom sources end here, so the repository is never queried for them; the
        // subscriber receives an UnknownValueException through onError.
        if (datasource == null) {
            return Observable.error(new UnknownValueException("Datasource must not be null."));
        } else if (datasource.getType() != FeedType.FEED_ATOM) {
            return Observable.error(new UnknownValueException("Datasource must be ATOM-FEED."));
        }

        return repository.findItem(datasource.getUrl())
                .flatMap(
                        new Function<AtomFeed, ObservableSource<AtomEntry>>() {
                            @Override
                            public ObservableSource<AtomEntry> apply(AtomFeed atomFeed) throws Exception {
                                return Observable.fromIterable(atomFeed.getEntries());
                            }
                        }
                );

    }
}
