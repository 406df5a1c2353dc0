/*
 * Builds a flat list of Datasource objects from the catalog named "feedconfig.json". The feeds of
 * each section are fetched one after another: Atom feeds through AtomFeedSource and RSS2 feeds
 * through ArticleRepository. Each feed's results are sorted with the matching date comparator and
 * mapped, and every resulting datasource is then tagged with its section. The result keeps catalog
 * section order and, within a section, feed order, so sorting applies within each feed and never
 * across feeds.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.interactor.EntryDateComparator;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper.DatasourceMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.repository.AtomFeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.mapper.RssMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Datasource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Section;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.ItemPubDateComparator;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatasourceInteractor {

    private final CatalogLoader catalogLoader;
    private final AtomFeedSource atomRepository;
    private final DatasourceMapper atomMapper;
    private final EntryDateComparator atomComparator;
    private final ArticleRepository rssRepository;
    private final RssMapper rssMapper;
    private final ItemPubDateComparator rssComparator;

    public DatasourceInteractor(CatalogLoader catalogLoader, AtomFeedSource atomRepository, DatasourceMapper atomMapper, EntryDateComparator atomComparator, ArticleRepository rssRepository, RssMapper rssMapper, ItemPubDateComparator rssComparator) {

        this.catalogLoader = catalogLoader;
        this.atomRepository = atomRepository;
        this.atomMapper = atomMapper;
        this.atomComparator = atomComparator;
        this.rssRepository = rssRepository;
        this.rssMapper = rssMapper;
        this.rssComparator = rssComparator;
    }

    public Single<List<Datasource>> loadDatasources() {

        // Loading through CatalogLoader also caches the catalog under this name.
        return catalogLoader.load("feedconfig.json").flatMap(new Function<Catalog, SingleSource<List<Datasource>>>() {
            @Override
            public SingleSource<List<Datasource>> apply(Catalog catalog) throws Exception {

                final List<Datasource> datasources = new ArrayList<>();

                for (Section section : catalog.getSections()) {

                    List<Datasource> sectionDatasources = new ArrayList<>();

                    for (FeedSource feedSource : section.getFeeds()) {

                        // Feed types other than FEED_ATOM and FEED_RSS2 match neither branch and
                        // add nothing.
                        if (feedSource.getType() == FeedType.FEED_ATOM) {

                            // blockingGet waits on the thread running this function. If the load
                            // fails, its exception is thrown here and becomes the error of the
                            // returned Single, so one failing feed fails the whole list.
                            List entryList = (List) atomRepository.loadPages(feedSource.getUrl()).blockingGet();
                            // Sorts the returned list in place before mapping, so the mapped order
                            // follows the comparator.
                            Collections.sort(entryList, atomComparator);
                            sectionDatasources.addAll(atomMapper.mapAll(entryList));
                        } else if (feedSource.getType() == FeedType.FEED_RSS2) {

                            List<Item> itemList = rssRepository.loadArticles(feedSource.getUrl()).blockingGet();
                            Collections.sort(itemList, rssComparator);
                            sectionDatasources.addAll(rssMapper.mapAll(itemList));
                        }
                    }

                    // Tagging waits until every feed in the section has been mapped, so everything
                    // the mappers produced for this section gets the same Section.
                    for (Datasource datasource : sectionDatasources) {
                        datasource.setSection(section);
                    }
                    datasources.addAll(sectionDatasources);
                }

                return Single.just(datasources);
            }
        });
    }
}
