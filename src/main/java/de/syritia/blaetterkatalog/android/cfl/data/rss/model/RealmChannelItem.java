package de.syritia.blaetterkatalog.android.cfl.data.rss.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored item of a feed's channel, and whether the user has viewed it.
 */
public class RealmChannelItem extends RealmObject {
    @PrimaryKey
    private String id;
    private boolean viewed;

    public void setViewed(boolean viewed) { this.viewed = viewed; }

    /** An unmanaged copy, readable after the Realm is closed. */
    public RealmChannelItem detach() {
        return getRealm().copyFromRealm(this);
    }
}
