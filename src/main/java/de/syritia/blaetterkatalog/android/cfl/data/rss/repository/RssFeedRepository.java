/*
 * Persists RSS feeds in Realm and serves feeds and their items through ArticleRepository. Reads
 * open the default realm when their Single is subscribed, query by id, map through FeedMapper or
 * ChannelItemMapper and close the realm in a finally block, so each subscription re-runs the
 * query. observeFeed is the write path: it downloads through RssFeedParser, then saves the parsed
 * feed or merges it into the stored one and saves that. loadArticles falls back to observeFeed
 * when a feed id is not stored, and stored feeds are looked up with their url as id.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.repository;

import de.syritia.blaetterkatalog.android.cfl.data.realm.RealmRepository;
import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmChannelItem;
import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmFeed;
import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmItemLink;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.ChannelItemMapper;
import de.syritia.blaetterkatalog.android.cfl.data.rss.mapper.FeedMapper;
import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.CacheMarker;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.parser.RssFeedParser;
import de.syritia.blaetterkatalog.android.cfl.domain.c.repository.ArticleRepository;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.realm.RealmConfiguration;

import java.util.List;
import java.util.NoSuchElementException;

public class RssFeedRepository extends RealmRepository<Rss, RealmFeed> implements ArticleRepository {
    final FeedMapper feedMapper;
    final ChannelItemMapper channelItemMapper;
    final RssFeedParser parser;

    /**
     * Package-private; RssFeedRepositoryFactory builds it, handing the realm configuration to the
     * base class and keeping the mappers and parser for the query and save paths.
     */
    RssFeedRepository(RealmConfiguration realmConfiguration, FeedMapper feedMapper,
                      ChannelItemMapper channelItemMapper, RssFeedParser parser) {
        super(realmConfiguration);
        this.feedMapper = feedMapper;
        this.channelItemMapper = channelItemMapper;
        this.parser = parser;
    }

    /**
     * The query runs only on subscription; an unknown id ends in an IllegalArgumentException
     * rather than an empty result.
     */
    @Override
    public Single<Item> loadArticle(final String articleId) {
        return Single.create(new SingleOnSubscribe<Item>() {
            @Override
            public void subscribe(SingleEmitter<Item> modelEmitter) throws Exception {
                io.realm.Realm realm = openDefaultRealm();
                try {
                    RealmChannelItem realmItem = realm.where(RealmChannelItem.class)
                            .equalTo("id", articleId)
                            .findFirst();
                    if (realmItem == null) {
                        modelEmitter.onError(new IllegalArgumentException("No channel-item matchin id: '" + articleId + "' found."));
                    } else {
                        // Mapping works on the detached item and happens before the finally block
                        // closes the realm.
                        RealmChannelItem detachedItem = realmItem.detach();
                        modelEmitter.onSuccess(channelItemMapper.toData(detachedItem));
                    }
                } finally {
                    realm.close();
                }
            }
        });
    }

    /**
     * The id serves twice: as the stored feed's id and, when no such feed exists, as the url to
     * download.
     */
    @Override
    public Single<List<Item>> loadArticles(final String id) {
        return Single.create(new SingleOnSubscribe<List<Item>>() {
            @Override
            public void subscribe(SingleEmitter<List<Item>> modelEmitter) throws Exception {
                io.realm.Realm realm = openDefaultRealm();
                try {
                    RealmFeed realmFeed = realm.where(getRealmClass())
                            .equalTo("id", id)
                            .findFirst();
                    if (realmFeed == null) {
                        // Downloads, stores and returns the feed synchronously inside this
                        // subscription while the realm opened above stays open. blockingSingle
                        // throws NoSuchElementException when nothing is emitted, turned into the
                        // error below; other errors escape subscribe, and Single.create routes
                        // them to onError after the finally block has closed the realm.
                        try {
                            Rss feed = observeFeed(id).blockingSingle();
                            modelEmitter.onSuccess(feed.getChannel().getItems());
                        } catch (NoSuchElementException ex) {
                            modelEmitter.onError(new IllegalArgumentException("No rssfeed matching id: '" + id
                                    + "' found and could not instantiate a feed from this url."));
                        }
                    } else {
                        RealmFeed detachedFeed = realmFeed.detach();
                        // The detached feed's channel items are mapped as one list.
                        modelEmitter.onSuccess(channelItemMapper.toData(detachedFeed.getRealmRssChannel().getItems()));
                    }
                } finally {
                    realm.close();
                }
            }
        });
    }

    /**
     * A null or empty url fails at once with an error Observable, before the parser is called. The
     * merge-or-save step runs on the thread that delivers the parser's result and blocks there on
     * each save.
     */
    @Override
    public Observable<Rss> observeFeed(final String url) {
        if (StringUtils.isEmpty(url)) {
            return Observable.error(new IllegalArgumentException("URL for rssfeed must not be null or empty."));
        }
        return this.parser.loadFeed(url).flatMapObservable(new Function<Rss, ObservableSource<Rss>>() {
            @Override
            public ObservableSource<Rss> apply(Rss parsed) throws Exception {
                if (parsed != null) {
                    // The url is set before lookup and save because findFeed below treats it as
                    // the stored feed's id.
                    parsed.setUrl(url);
                    RealmFeed oldFeed = findFeed(url, null);
                    Rss result;
                    if (oldFeed == null) {
                        // save new one
                        result = save(parsed, null).blockingGet();
                    } else {
                        // update existing entry
                        Rss old = toDomain(oldFeed).blockingGet();
                        // The stored feed stays the base: its items are kept, parsed items are
                        // merged in, and the merged old object is what gets saved and emitted.
                        // Example: stored items with unique ids A and B plus parsed items with ids
                        // A and C give A carrying the parsed fields, then B, then C.
                        mergeFeed(old, parsed);
                        result = save(old, null).blockingGet();
                    }
                    return Observable.just(result);
                }
                return Observable.error(new IllegalArgumentException("RSS-Feed parse-result is null."));
            }
        });
    }

    /**
     * Finds the feed containing an item: the item id locates the RealmItemLink whose items hold
     * it, and that link's id is matched against the feed's channel id. A missing link or a missing
     * feed each end in an IllegalArgumentException; a null or empty id returns an error Single
     * without opening Realm.
     */
    @Override
    public Single<Rss> loadFeed(final String id) {
        if (id != null && !id.isEmpty()) {
            return Single.create(new SingleOnSubscribe<Rss>() {
                @Override
                public void subscribe(SingleEmitter<Rss> modelEmitter) throws Exception {
                    io.realm.Realm realm = openDefaultRealm();
                    try {
                        RealmItemLink itemLink = realm.where(RealmItemLink.class)
                                .equalTo("items.id", id)
                                .findFirst();
                        if (itemLink != null) {
                            RealmFeed rssFeed = realm.where(RealmFeed.class)
                                    .equalTo("realmRssChannel.id", itemLink.getId())
                                    .findFirst();
                            if (rssFeed != null) {
                                // Detached while the realm is still open, then mapped.
                                RealmFeed detached = rssFeed.detach();
                                modelEmitter.onSuccess(feedMapper.toData(detached));
                            } else {
                                modelEmitter.onError(new IllegalArgumentException("Could not find feed for supplied channel (resolve by item)."));
                            }
                        } else {
                            modelEmitter.onError(new IllegalArgumentException("Could not find channel for supplied item."));
                        }
                        modelEmitter.onSuccess((Rss) null);
                    } finally {
                        realm.close();
                    }
                }
            });
        }
        return Single.error(new IllegalArgumentException("Can't fetch rss-feed by channel-item. Channel-Item is insufficient."));
    }

    /**
     * Reading an entry also marks it viewed, in the same write transaction. An id rejected by
     * StringUtils.isEmpty fails immediately with an error Single.
     */
    @Override
    public Single<Item> loadFeedEntry(final String id) {
        if (StringUtils.isEmpty(id)) {
            return Single.error(new IllegalArgumentException("Identifier for channel-item must not be null."));
        }
        return Single.create(new SingleOnSubscribe<Item>() {
            @Override
            public void subscribe(final SingleEmitter<Item> modelEmitter) throws Exception {
                io.realm.Realm realm = openDefaultRealm();
                try {
                    // executeTransaction commits when execute returns, so the viewed flag is
                    // stored; a missing item signals an error and the transaction commits with no
                    // change.
                    realm.executeTransaction(new io.realm.Realm.Transaction() {
                        @Override
                        public void execute(io.realm.Realm realm) {
                            RealmChannelItem item = realm.where(RealmChannelItem.class)
                                    .equalTo("id", id)
                                    .findFirst();
                            if (item == null) {
                                modelEmitter.onError(new IllegalArgumentException("Can't find channel-item matching id'" + id + "'."));
                            } else {
                                item.setViewed(true);
                                // Unlike the other reads, the managed item is mapped directly,
                                // inside the transaction, so the mapper sees the flag just set
                                // while the realm is open.
                                modelEmitter.onSuccess(channelItemMapper.toData(item));
                            }
                        }
                    });
                } finally {
                    realm.close();
                }
            }
        });
    }

    /**
     * Mutates old in place: it takes parsed's version, its channel's metadata fields, and the
     * parsed items merged by unique id.
     */
    void mergeFeed(Rss old, Rss parsed) {
        old.setVersion(parsed.getVersion());
        // merge properties of both channels
        copyFeedMetadata(old.getChannel(), parsed.getChannel());
    }

    /**
     * Each listed field takes the parsed value with no check here, so the stored values are
     * replaced outright; only the item list is merged rather than replaced.
     */
    private void copyFeedMetadata(Channel oldChannel, Channel updated) {
        oldChannel.setCategories(updated.getCategories());
        oldChannel.setCloud(updated.getCloud());
        oldChannel.setCopyright(updated.getCopyright());
        oldChannel.setDescription(updated.getDescription());
        oldChannel.setDocs(updated.getDocs());
        oldChannel.setGenerator(updated.getGenerator());
        oldChannel.setImage(updated.getImage());
        oldChannel.setLanguage(updated.getLanguage());
        oldChannel.setLastBuildDate(updated.getLastBuildDate());
        oldChannel.setLink(updated.getLink());
        oldChannel.setManagingEditor(updated.getManagingEditor());
        oldChannel.setPubDate(updated.getPubDate());
        oldChannel.setRating(updated.getRating());
        oldChannel.setTextInput(updated.getTextInput());
        oldChannel.setTitle(updated.getTitle());
        oldChannel.setTtl(updated.getTtl());
        oldChannel.setWebMaster(updated.getWebMaster());
        mergeItems(oldChannel.getItems(), updated.getItems());
    }

    /**
     * Merge updated items into the list of already loaded items. Items not already present
     * are added to the list. For existing items, metadata of the new version of the item are
     * copied into the existing item.
     */
    private void mergeItems(List<Item> oldItems, List<Item> updatedItems) {

        // oldItems must accept add, and it grows during the loop, so later parsed items are also
        // compared with ones appended earlier. Example: two parsed items sharing a new unique id
        // X: the first is appended, the second then matches it and its fields are copied onto the
        // first.
        for (Item newItem : updatedItems) {
            if (containsItem(oldItems, newItem)) {
                // copy metadata to existing item
                for (Item oldItem : oldItems) {
                    // Every old item with a matching id is updated, not only the first; old items
                    // need non-null unique ids, since equals is called on them.
                    if (oldItem.getUniqueId().equals(newItem.getUniqueId())) {
                        copyItemFields(oldItem, newItem);
                    }
                }
            } else {
                // add to list
                oldItems.add(newItem);
            }
        }

    }

    private boolean containsItem(List<Item> items, Item item) {
        for (Item existingItem : items) {
            if (existingItem.getUniqueId().equals(item.getUniqueId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The unique id and any field not listed here keep their stored values.
     */
    private void copyItemFields(Item oldItem, Item updated) {
        oldItem.setDescription(updated.getDescription());
        oldItem.setAuthor(updated.getAuthor());
        oldItem.setCategories(updated.getCategories());
        oldItem.setComments(updated.getComments());
        oldItem.setEnclosure(updated.getEnclosure());
        oldItem.setGuid(updated.getGuid());
        oldItem.setLink(updated.getLink());
        oldItem.setPubDate(updated.getPubDate());
        oldItem.setSource(updated.getSource());
        oldItem.setTitle(updated.getTitle());
        oldItem.setContent(updated.getContent());
    }

    /**
     * Returns the detached feed whose id equals the argument, or null. The realm comes from
     * openRealm(marker) and goes back through releaseRealmIfUnsourced rather than a plain close;
     * observeFeed passes a null marker.
     */
    RealmFeed findFeed(String id, CacheMarker marker) {
        io.realm.Realm realm = openRealm(marker);
        try {
            RealmFeed feed = realm.where(getRealmClass())
                    .equalTo("id", id)
                    .findFirst();
            if (feed == null) {
                return null;
            }
            // Detaching inside try runs before the finally block releases the realm.
            RealmFeed detached = feed.detach();
            return detached;
        } finally {
            releaseRealmIfUnsourced(marker, realm);
        }
    }

    /**
     * Tells the base repository which Realm model it stores; loadArticles and findFeed query with
     * it too.
     */
    @Override
    protected Class<RealmFeed> getRealmClass() {
        return RealmFeed.class;
    }

    /**
     * Both conversions defer to the FeedMapper.toData overload chosen by argument type; mapping
     * runs only on subscription, and a mapper exception becomes onError.
     */
    @Override
    protected Single<RealmFeed> toRealm(final Rss feed) {
        return Single.create(new SingleOnSubscribe<RealmFeed>() {
            @Override
            public void subscribe(SingleEmitter<RealmFeed> modelEmitter) throws Exception {
                modelEmitter.onSuccess(feedMapper.toData(feed));
            }
        });
    }

    /**
     * observeFeed blocks on this to turn the stored feed into a domain object before merging.
     */
    @Override
    protected Single<Rss> toDomain(final RealmFeed feed) {
        return Single.create(new SingleOnSubscribe<Rss>() {
            @Override
            public void subscribe(SingleEmitter<Rss> modelEmitter) throws Exception {
                modelEmitter.onSuccess(feedMapper.toData(feed));
            }
        });
    }
}
