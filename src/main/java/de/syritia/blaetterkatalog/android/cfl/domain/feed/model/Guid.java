package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * An item's guid; permalink tells whether the text is the item's address.
 */
public class Guid {

    private String text;
    private Boolean permalink;

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }

    public Boolean isPermalink() { return permalink; }

    public void setPermalink(Boolean permalink) { this.permalink = permalink; }
}
