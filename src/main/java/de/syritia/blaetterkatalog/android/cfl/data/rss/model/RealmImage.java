package de.syritia.blaetterkatalog.android.cfl.data.rss.model;

import io.realm.RealmObject;

/**
 * A stored guid of a feed item: its text and whether it is a permalink.
 */
public class RealmImage extends RealmObject {
    private String text;
    private Boolean permalink;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Boolean isPermalink() { return permalink; }
    public void setPermalink(Boolean permalink) { this.permalink = permalink; }
}
