/*
 * Realm model of one stored feed item, mirroring Item field for field plus the viewed flag, which
 * is local state that no feed carries. Enclosure, guid and source are linked Realm objects rather
 * than embedded text. A managed instance can only be changed inside a Realm write transaction, and
 * detach gives a copy free of that rule.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored item of a feed's channel, and whether the user has viewed it.
 */
public class RealmChannelItem extends RealmObject {
    /**
     * Filled from ChannelItemMapper.idOf, so an item without guid or link is keyed by a hash of
     * title and date.
     */
    @PrimaryKey
    private String id;
    /**
     * Starts false; ChannelItemMapper never sets it, so only setViewed changes it.
     */
    private boolean viewed;
    private String title;
    private String link;
    private String description;
    private String author;
    private String comments;
    /**
     * Kept as the feed's text, not parsed into a date.
     */
    private String pubDate;
    private String content;
    private RealmChannel enclosure;
    private RealmImage guid;
    private RealmItem source;
    /**
     * Plain strings: of a category only its value is stored.
     */
    private RealmList<String> categories;

    public void setViewed(boolean viewed) { this.viewed = viewed; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public boolean isViewed() { return viewed; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getComments() { return comments; }
    public void setComments(String comments) { this.comments = comments; }
    public String getPubDate() { return pubDate; }
    public void setPubDate(String pubDate) { this.pubDate = pubDate; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public RealmChannel getEnclosure() { return enclosure; }
    public void setEnclosure(RealmChannel enclosure) { this.enclosure = enclosure; }
    public RealmImage getGuid() { return guid; }
    public void setGuid(RealmImage guid) { this.guid = guid; }
    public RealmItem getSource() { return source; }
    public void setSource(RealmItem source) { this.source = source; }
    public RealmList<String> getCategories() { return categories; }
    public void setCategories(RealmList<String> categories) { this.categories = categories; }

    /** An unmanaged copy, readable after the Realm is closed. */
    public RealmChannelItem detach() {
        // Needs a managed instance, since an unmanaged one has no Realm to copy from.
        return getRealm().copyFromRealm(this);
    }
}
