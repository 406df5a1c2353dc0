/*
 * Loads a single Atom entry for a URL by passing it straight to the repository's loadPage, adding
 * no logic of its own.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;

import io.reactivex.Single;

public class EntryLoader {

    private final FeedRepository repository;

    public EntryLoader(FeedRepository repository) {
        this.repository = repository;
    }

    public Single<AtomEntry> loadEntry(String entryUrl) {
        return repository.loadPage(entryUrl);
    }
}
