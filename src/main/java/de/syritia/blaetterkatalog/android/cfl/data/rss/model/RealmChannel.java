package de.syritia.blaetterkatalog.android.cfl.data.rss.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A stored enclosure of a feed item, under an id made from its content.
 */
public class RealmChannel extends RealmObject {
    @PrimaryKey
    private String id;
    private String url;
    private String type;
    private Long length;

    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Long getLength() { return length; }
    public void setLength(Long length) { this.length = length; }
}
