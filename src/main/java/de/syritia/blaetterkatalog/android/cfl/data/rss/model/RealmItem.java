package de.syritia.blaetterkatalog.android.cfl.data.rss.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored source of a feed item, under an id made from its content.
 */
public class RealmItem extends RealmObject {
    @PrimaryKey
    private String id;
    private String text;
    private String url;

    public void setId(String id) { this.id = id; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
