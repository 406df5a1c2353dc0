package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import io.b.b_2;
import io.b.d.g;
import io.b.f_2;

import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;

public class EntryLookup {

    private final ArticleRepository repository;

    public EntryLookup(ArticleRepository repository) {
        this.repository = repository;
    }

    /**
     * Completes when the repository returns an entry for the link. A null entry is turned into an
     * IllegalStateException error.
     */
    public b_2 verifyEntry(String link) {

        return repository.loadFeedEntry(link).c(new g<Item, f_2>() {
            @Override
            public f_2 a(Item entry) throws Exception {

                if (entry != null) {
                    return b_2.a();
                } else {
                    return b_2.a(new IllegalStateException("Resulting entry must not be null."));
                }
            }
        });
    }

}
