/*
 * Stored channel of one feed, linked from RealmFeed and keyed, as FeedMapper fills it, by the
 * feed's url; it owns the ordered list of stored items.
 */
package de.syritia.blaetterkatalog.android.cfl.data.rss.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The stored channel of a feed, holding its items.
 */
public class RealmItemLink extends RealmObject {
    @PrimaryKey
    private String id;
    /**
     * An ordered list of links to stored items, kept in the channel's item order.
     */
    private RealmList<RealmChannelItem> items;
    private String title;
    private String link;
    private String description;

    public String getId() { return id; }
    public RealmList<RealmChannelItem> getItems() { return items; }
    public void setId(String id) { this.id = id; }
    public void setItems(RealmList<RealmChannelItem> items) { this.items = items; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
}
