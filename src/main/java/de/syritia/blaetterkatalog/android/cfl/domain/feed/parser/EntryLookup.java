/*
 * Converts a repository lookup of a feed entry by link into a Completable. It completes when the
 * lookup yields an entry and fails with IllegalStateException when the mapped entry is null.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import io.reactivex.Completable;
import io.reactivex.functions.Function;
import io.reactivex.CompletableSource;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;

public class EntryLookup {

    private final ArticleRepository repository;

    public EntryLookup(ArticleRepository repository) {
        this.repository = repository;
    }

    /**
     * Errors raised by loadFeedEntry pass through flatMapCompletable unchanged, so callers see
     * both lookup failures and the null-entry failure on the same error path.
     */
    public Completable verifyEntry(String link) {

        return repository.loadFeedEntry(link).flatMapCompletable(new Function<Item, CompletableSource>() {
            @Override
            public CompletableSource apply(Item entry) throws Exception {

                if (entry != null) {
                    return Completable.complete();
                } else {
                    return Completable.error(new IllegalStateException("Resulting entry must not be null."));
                }
            }
        });
    }

}
