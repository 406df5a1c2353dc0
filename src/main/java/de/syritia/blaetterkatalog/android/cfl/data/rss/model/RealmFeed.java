package de.syritia.blaetterkatalog.android.cfl.data.rss.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored RSS feed under its url, with its channel.
 */
public class RealmFeed extends RealmObject {
    @PrimaryKey
    private String id;
    private RealmItemLink realmRssChannel;
    private String version;

    public RealmItemLink getRealmRssChannel() { return realmRssChannel; }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public void setRealmRssChannel(RealmItemLink realmRssChannel) { this.realmRssChannel = realmRssChannel; }

    /** An unmanaged copy with the channel and its items, readable after the Realm is closed. */
    public RealmFeed detach() {
        return getRealm().copyFromRealm(this);
    }
}
