/*
 * Loads all entries of an Atom feed source and converts them into two list shapes: FeedItem rows
 * for a title list and Feed objects for full contents. Both public methods validate the source
 * first and hand back a validation failure as an error Single. They then load the entry list by
 * the source's URL and convert it with the matching mapper. Titles in both shapes pass through the
 * RuleFilter's title rules for that source; FeedItems also get a link taken from the
 * HtmlImageExtractor's image URLs for the entry content.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier.ModifierType;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedSource;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.FeedType;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.HtmlImageExtractor;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.RuleFilter;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.mapper.FeedItemMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.source.FeedRepository;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.List;

public class FeedEntryListUseCase {

    final FeedRepository repository;
    final FeedItemMapper entryConverter;
    final FeedMapper feedConverter;
    final HtmlImageExtractor authorLoader;
    final RuleFilter textModifier;

    public FeedEntryListUseCase(FeedRepository repository, FeedItemMapper entryConverter, FeedMapper feedConverter, HtmlImageExtractor authorLoader, RuleFilter textModifier) {
        this.repository = repository;
        this.entryConverter = entryConverter;
        this.feedConverter = feedConverter;
        this.authorLoader = authorLoader;
        this.textModifier = textModifier;
    }

    public Single<List<FeedItem>> loadTitles(final FeedSource datasource) {

        try {
            // Failures become Single.error, so callers see them on subscription rather than as a
            // thrown exception, and the repository is not called.
            validateDatasource(datasource);
        } catch (Exception e) {
            return Single.error(e);
        }

        return repository.loadPages(datasource.getUrl())
                .map(
                        new Function<List<AtomEntry>, List<FeedItem>>() {
                            @Override
                            public List<FeedItem> apply(List<AtomEntry> atomEntries) throws Exception {

                                List<FeedItem> itemList = entryConverter.mapAll(atomEntries);

                                // Index i pairs each item with the AtomEntry it came from, so this
                                // relies on mapAll returning one item per entry in the same order.
                                for (int i = 0; i < itemList.size(); i++) {
                                    // blockingFirst("") takes the first image URL found in the
                                    // entry's content and falls back to an empty link when none is
                                    // emitted; like the title rule call below, it blocks the
                                    // thread running this map.
                                    itemList.get(i).setLink(authorLoader.extractImageUrls(atomEntries.get(i).getContent().getText()).blockingFirst(""));
                                    itemList.get(i).setTitle(textModifier.applyRules(itemList.get(i).getTitle(), datasource, ModifierType.TITLE_MODIFIER).blockingGet());
                                }

                                return itemList;
                            }
                        }
                );
    }

    public Single<List<Feed>> loadContents(final FeedSource datasource) {

        try {
            validateDatasource(datasource);
        } catch (Exception e) {
            return Single.error(e);
        }

        return repository.loadPages(datasource.getUrl())
                .map(
                        new Function<List<AtomEntry>, List<Feed>>() {
                            @Override
                            public List<Feed> apply(List<AtomEntry> atomEntries) throws Exception {

                                List<Feed> feeds = feedConverter.mapAll(atomEntries);

                                for (Feed feed : feeds) {

                                    // Only the title is rewritten here; content and the other
                                    // fields stay as the mapper produced them.
                                    feed.setTitle(textModifier.applyRules(feed.getTitle(), datasource, ModifierType.TITLE_MODIFIER).blockingGet());
                                }

                                return feeds;
                            }
                        }
                );
    }

    private void validateDatasource(FeedSource datasource) throws Exception {
        // Checks run null, then type, then URL, so the later checks never call methods on a null
        // source.
        if (datasource == null) {
            throw new IllegalArgumentException("Datasource must not be null.");
        } else if (datasource.getType() != FeedType.FEED_ATOM) {
            throw new IllegalArgumentException("Datasource must be of type FEED_ATOM. Got: " + datasource.getType().name());
        } else if (StringUtils.isEmpty(datasource.getUrl())) {
            throw new IllegalArgumentException("Datasource must have a remote-uri configured.");
        }
    }

}
