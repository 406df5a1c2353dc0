/*
 * Turns a page-detail lookup into a Completable that only signals whether an entry was found for a
 * URL: the repository loads the entry by URL, and the result is mapped to completion or to an
 * error.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

public class EntryCheckUseCase {

    private final FeedRepository repository;

    public EntryCheckUseCase(FeedRepository repository) {
        this.repository = repository;
    }

    public Completable checkEntryExists(String url) {
        return repository.loadPageDetail(url)
                .flatMapCompletable(
                        new Function<AtomEntry, CompletableSource>() {
                            @Override
                            public CompletableSource apply(AtomEntry atomEntry) throws Exception {
                                // A present entry yields completion with no value; errors raised
                                // by loadPageDetail itself pass through flatMapCompletable
                                // unchanged.
                                if (atomEntry != null) {
                                    return Completable.complete();
                                }

                                return Completable.error(new IllegalStateException("Resulting entry must not be null."));
                            }
                        }
                );
    }
}
