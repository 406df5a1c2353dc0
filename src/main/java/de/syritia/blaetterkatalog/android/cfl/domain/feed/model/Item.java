/*
 * Holds one RSS item with its texts, dates and nested elements as read. It also derives the id
 * that FeedSourceLookup, RssMapper and RssItemRepository use to refer to the item.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import java.util.ArrayList;
import java.util.List;

/**
 * An RSS item. The content is the item's content:encoded (or content) element.
 */
public class Item {

    private String title;
    private String link;
    private String description;
    private String author;
    /**
     * Starts empty rather than null; the setter stores the given list as it is.
     */
    private List<Category> categories = new ArrayList<>();
    private String comments;
    /**
     * Null when unset; loaders use it as the overview picture only when its type is an image/
     * type.
     */
    private Enclosure enclosure;
    private Guid guid;
    /**
     * Raw text; RssItemRepository parses it with DateParser.parseRssDate and leaves the date null
     * when that fails.
     */
    private String pubDate;
    private Source source;
    private String content;

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getAuthor() { return author; }

    public void setAuthor(String author) { this.author = author; }

    public List<Category> getCategories() { return categories; }

    public void setCategories(List<Category> categories) { this.categories = categories; }

    public String getComments() { return comments; }

    public void setComments(String comments) { this.comments = comments; }

    public Enclosure getEnclosure() { return enclosure; }

    public void setEnclosure(Enclosure enclosure) { this.enclosure = enclosure; }

    public Guid getGuid() { return guid; }

    public void setGuid(Guid guid) { this.guid = guid; }

    public String getPubDate() { return pubDate; }

    public void setPubDate(String pubDate) { this.pubDate = pubDate; }

    public Source getSource() { return source; }

    public void setSource(Source source) { this.source = source; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    /**
     * The guid text when the item has one, else its link: the key under which the item is stored
     * and merged.
     */
    public String getUniqueId() {
        // Example: guid text abc gives abc; a guid with empty text, or no guid at all, gives the
        // link; with neither a guid nor a link, the result is null.
        return guid != null && guid.getText() != null && !guid.getText().isEmpty() ? guid.getText() : link;
    }
}
