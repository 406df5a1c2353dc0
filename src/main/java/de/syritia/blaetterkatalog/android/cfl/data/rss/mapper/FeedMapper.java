/*
 * Maps a whole feed in both directions, delegating every channel item to ChannelItemMapper. The
 * feed url becomes the primary key of both the stored feed and its stored channel. When the
 * channel is null, or the stored channel link is absent, the other side simply has no channel.
 * Channel fields other than title, link, description and items are not copied.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmChannelItem;
import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmFeed;
import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmItemLink;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Channel;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Rss;

import io.realm.RealmList;

/**
 * Converts between the stored RealmFeed and the domain Rss. Feed and channel are stored under the
 * feed's url; of the channel its title, link, description and items are kept.
 */
public class FeedMapper {

    private final ChannelItemMapper itemMapper;

    public FeedMapper(ChannelItemMapper itemMapper) {
        this.itemMapper = itemMapper;
    }

    /**
     * A null stored feed maps to null; the Rss url is read back from the stored id.
     */
    public Rss toData(RealmFeed realmFeed) {
        if (realmFeed == null) {
            return null;
        }
        Rss rss = new Rss();
        rss.setUrl(realmFeed.getId());
        rss.setVersion(realmFeed.getVersion());
        // May be absent; then the Rss is returned with no channel set.
        RealmItemLink realmChannel = realmFeed.getRealmRssChannel();
        if (realmChannel != null) {
            Channel channel = new Channel();
            channel.setTitle(realmChannel.getTitle());
            channel.setLink(realmChannel.getLink());
            channel.setDescription(realmChannel.getDescription());
            // Appended to the list the new Channel already holds, in stored order.
            channel.getItems().addAll(itemMapper.toData(realmChannel.getItems()));
            rss.setChannel(channel);
        }
        return rss;
    }

    /**
     * The stored feed's id is the url, so the url must be set before storing.
     */
    public RealmFeed toData(Rss rss) {
        if (rss == null) {
            return null;
        }
        RealmFeed realmFeed = new RealmFeed();
        realmFeed.setId(rss.getUrl());
        realmFeed.setVersion(rss.getVersion());
        Channel channel = rss.getChannel();
        if (channel != null) {
            RealmItemLink realmChannel = new RealmItemLink();
            // The channel shares the feed's url as key, giving one stored channel per feed url.
            realmChannel.setId(rss.getUrl());
            realmChannel.setTitle(channel.getTitle());
            realmChannel.setLink(channel.getLink());
            realmChannel.setDescription(channel.getDescription());
            RealmList<RealmChannelItem> items = new RealmList<>();
            // Each item gets its id from ChannelItemMapper.idOf as it is converted, in channel
            // order.
            for (Item item : channel.getItems()) {
                items.add(itemMapper.toData(item));
            }
            realmChannel.setItems(items);
            realmFeed.setRealmRssChannel(realmChannel);
        }
        return realmFeed;
    }
}
