/*
 * Produces the overview as a stream of lists, one list per catalog section. Once the catalog has
 * loaded through CatalogLoader, a nested Observable walks the sections in order and builds a
 * SectionHeader with a running index. It then fetches each feed's items, Atom through
 * FeedEntryListUseCase and RSS2 through RssItemRepository, and tags every item with that header.
 * Each list starts with its header and is emitted only after all of that section's feeds have
 * loaded.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.NamedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.SectionHeader;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssItemRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.interactor.FeedEntryListUseCase;
import timber.log.Timber;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class OverviewInteractor {

    final CatalogLoader catalogLoader;
    final FeedEntryListUseCase atomItemRepository;
    final RssItemRepository rssItemRepository;

    public OverviewInteractor(CatalogLoader catalogLoader, FeedEntryListUseCase atomItemRepository, RssItemRepository rssItemRepository) {

        this.catalogLoader = catalogLoader;
        this.atomItemRepository = atomItemRepository;
        this.rssItemRepository = rssItemRepository;
    }

    public Observable<List<NamedItem>> loadOverview(String url) {

        // Calling the loader also caches the catalog under this URL.
        return catalogLoader.load(url)
            .flatMapObservable(new Function<Catalog, ObservableSource<List<NamedItem>>>() {
                @Override
                public ObservableSource<List<NamedItem>> apply(final Catalog catalog) throws Exception {

                    // This body runs again for each subscriber, and every feed load inside it
                    // blocks the subscribing thread through blockingGet. Observable.create
                    // delivers any exception thrown here to the subscriber as onError.
                    return Observable.create(new ObservableOnSubscribe<List<NamedItem>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<NamedItem>> subscriber) throws Exception {

                            // Sections are counted from 0, so with two sections the headers get
                            // index 0 and 1, and the second list starts with the index-1 header.
                            int index = 0;
                            for (Section section : catalog.getSections()) {

                                Timber.i("Emitting sectionOverviewItem: '%s'.", section.getIdentifier());

                                List<NamedItem> itemList = new ArrayList<>();
                                SectionHeader sectionHeader = SectionHeader.fromSection(section, index++);

                                itemList.add(sectionHeader);

                                for (FeedSource source : section.getFeeds()) {

                                    switch ( source.getType() ) {

                                        case FEED_ATOM: {

                                            List<FeedItem> feedItemList = atomItemRepository.loadTitles(source).blockingGet();
                                            // A null list is skipped, leaving the section with its
                                            // header plus any items from its other feeds.
                                            if ( feedItemList != null ) {
                                                for ( FeedItem feedItem : feedItemList ) {

                                                    feedItem.setSection(sectionHeader);
                                                    itemList.add(feedItem);
                                                }
                                            }
                                        }
                                        break;
                                        case FEED_RSS2: {

                                            List<FeedItem> rssItemList = rssItemRepository.loadItems(source).blockingGet();
                                            if ( rssItemList != null ) {
                                                for ( FeedItem rssItem : rssItemList ) {

                                                    rssItem.setSection(sectionHeader);
                                                    itemList.add(rssItem);
                                                }
                                            }
                                        }
                                        break;
                                        // Any other feed type signals an IllegalArgumentException
                                        // through the emitter, which ends the stream for the
                                        // subscriber.
                                        default: {
                                            subscriber.onError(new IllegalArgumentException("Unknown datasource-type: '" + source.getType().name() + "'."));
                                        }
                                        break;
                                    }
                                }
                                Timber.i("Emitting '%d' datasources for that section.", itemList.size());
                                // There is one emission per section even when no items were found,
                                // so each section yields one list until an error ends the stream.
                                subscriber.onNext(itemList);
                            }
                            Timber.i("Finished emitting overviewitems.");
                            subscriber.onComplete();
                        }
                    });
                }
            });
    }

}
