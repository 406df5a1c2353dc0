/*
 * Holds the four elements of an RSS channel's textInput block as plain strings, each null until
 * set; nothing here builds or sends a query.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * The textInput element of a channel.
 */
public class TextInput {

    private String title;
    private String description;
    private String name;
    private String link;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }
}
