/*
 * Builds the master screen's list once the catalog Single emits: a headline per section, then the
 * entries of that section's Atom sources. The Atom loads block inside the mapping function, so
 * they run one after another on the thread of the catalog Single. Sources of other types add no
 * rows but still count toward the headline's number.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import android.graphics.Color;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.FeedEntryListUseCase;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed list of the master screen: per section of the feed config a headline feed (position is
 * the section colour, url its logo, count its number of sources), followed by the entries of its
 * Atom sources, each with the headline as parent.
 */
public class FeedConfigInteractor {

    private final CatalogLoader catalogLoader;
    private final FeedEntryListUseCase atomEntries;

    public FeedConfigInteractor(CatalogLoader catalogLoader, FeedEntryListUseCase atomEntries) {
        this.catalogLoader = catalogLoader;
        this.atomEntries = atomEntries;
    }

    public Observable<List<Feed>> readFeedConfig(String url) {
        return catalogLoader.load(url).flatMapObservable(new Function<Catalog, ObservableSource<List<Feed>>>() {
            @Override
            public ObservableSource<List<Feed>> apply(Catalog catalog) throws Exception {
                List<Feed> feeds = new ArrayList<>();
                for (Section section : catalog.getSections()) {
                    // Color.parseColor throws IllegalArgumentException for a colour string it
                    // cannot read, such as one without '#', which fails the whole list.
                    Feed headline = Feed.create(section.getIdentifier(), section.getTitle(),
                            Color.parseColor(section.getColorHex()), section.getLogoUrl(), section.getFeeds().size());
                    feeds.add(headline);
                    for (FeedSource source : section.getFeeds()) {
                        // Only Atom sources are expanded into rows here.
                        if (source.getType() == FeedType.FEED_ATOM) {
                            // Waits for each source in turn; an error from any one fails the whole
                            // Observable.
                            for (Feed entry : atomEntries.loadContents(source).blockingGet()) {
                                entry.setParent(headline);
                                feeds.add(entry);
                            }
                        }
                    }
                }
                // Emits the finished list once and completes.
                return Observable.just(feeds);
            }
        });
    }
}
