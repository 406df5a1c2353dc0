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
    private RealmList<RealmChannelItem> items;

    public String getId() { return id; }
    public RealmList<RealmChannelItem> getItems() { return items; }
}
