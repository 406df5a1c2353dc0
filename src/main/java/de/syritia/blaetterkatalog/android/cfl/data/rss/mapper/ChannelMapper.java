/*
 * Converts between the stored RealmChannel record and the Enclosure domain object, copying url,
 * type and length in both directions. A null argument yields null in either direction. Only the
 * Enclosure-to-record direction sets an id, built by buildKey from the three copied fields, so the
 * record id follows the content and the reverse direction drops it.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.mapper;

import de.syritia.blaetterkatalog.android.cfl.data.rss.model.RealmChannel;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Enclosure;

public class ChannelMapper {

    public Enclosure toData(RealmChannel realmChannel) {
        Enclosure rssChannel;
        if (realmChannel != null) {
            rssChannel = new Enclosure();
            rssChannel.setUrl(realmChannel.getUrl());
            rssChannel.setType(realmChannel.getType());
            rssChannel.setLength(realmChannel.getLength());
        } else {
            rssChannel = null;
        }
        return rssChannel;
    }

    /**
     * The id is computed from the Enclosure alone, before any field is copied, so two enclosures
     * with equal url, type and length feed the same text to the hash.
     */
    public RealmChannel toData(Enclosure rssChannel) {
        RealmChannel realmChannel;
        if (rssChannel != null) {
            realmChannel = new RealmChannel();
            realmChannel.setId(buildKey(rssChannel));
            realmChannel.setType(rssChannel.getType());
            realmChannel.setLength(rssChannel.getLength());
            realmChannel.setUrl(rssChannel.getUrl());
        } else {
            realmChannel = null;
        }
        return realmChannel;
    }

    // Key is a hash over url, type and length.
    private static String buildKey(Enclosure rssChannel) {
        String key = "";
        key += StringUtils.nullToEmpty(rssChannel.getUrl());
        key += StringUtils.nullToEmpty(rssChannel.getType());
        // The length is turned into text before it is appended, so it joins the key as characters
        // after url and type.
        key += StringUtils.nullToEmpty(String.valueOf(rssChannel.getLength()));
        return StringUtils.hashString(key);
    }

}
