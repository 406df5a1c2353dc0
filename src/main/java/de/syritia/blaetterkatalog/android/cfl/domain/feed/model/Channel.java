/*
 * Plain holder for one RSS channel. Scalar elements, dates and ttl included, are kept as raw text
 * with no parsing here. Nested elements such as cloud, image and text input are their own model
 * objects, and the item list is what RssItemRepository reads from a fetched feed.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The channel of an RSS document, with its items.
 */
public class Channel {

    private String title;
    private String link;
    private String description;
    private String language;
    private String copyright;
    private String managingEditor;
    private String webMaster;
    /**
     * Raw text that nothing here checks; DateParser.parseRssDate can read the RFC 822 form.
     */
    private String pubDate;
    private String lastBuildDate;
    /**
     * Starts as an empty list, so a new channel returns an empty list rather than null until a
     * setter replaces it.
     */
    private List<Category> categories = new ArrayList<>();
    private String generator;
    private String docs;
    /**
     * Null until set, like the image and the text input.
     */
    private Cloud cloud;
    /**
     * Kept as text, not a number; any conversion is up to the reader.
     */
    private String ttl;
    private Image image;
    private String rating;
    private TextInput textInput;
    private List<Item> items = new ArrayList<>();

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }

    public String getLanguage() { return language; }

    public void setLanguage(String language) { this.language = language; }

    public String getCopyright() { return copyright; }

    public void setCopyright(String copyright) { this.copyright = copyright; }

    public String getManagingEditor() { return managingEditor; }

    public void setManagingEditor(String managingEditor) { this.managingEditor = managingEditor; }

    public String getWebMaster() { return webMaster; }

    public void setWebMaster(String webMaster) { this.webMaster = webMaster; }

    public String getPubDate() { return pubDate; }

    public void setPubDate(String pubDate) { this.pubDate = pubDate; }

    public String getLastBuildDate() { return lastBuildDate; }

    public void setLastBuildDate(String lastBuildDate) { this.lastBuildDate = lastBuildDate; }

    public List<Category> getCategories() { return categories; }

    /**
     * Keeps the list passed in without copying, so later changes to it show through the getter;
     * passing null makes the getter return null.
     */
    public void setCategories(List<Category> categories) { this.categories = categories; }

    public String getGenerator() { return generator; }

    public void setGenerator(String generator) { this.generator = generator; }

    public String getDocs() { return docs; }

    public void setDocs(String docs) { this.docs = docs; }

    public Cloud getCloud() { return cloud; }

    public void setCloud(Cloud cloud) { this.cloud = cloud; }

    public String getTtl() { return ttl; }

    public void setTtl(String ttl) { this.ttl = ttl; }

    public Image getImage() { return image; }

    public void setImage(Image image) { this.image = image; }

    public String getRating() { return rating; }

    public void setRating(String rating) { this.rating = rating; }

    public TextInput getTextInput() { return textInput; }

    public void setTextInput(TextInput textInput) { this.textInput = textInput; }

    /**
     * Returns the held list itself, so callers that reorder it should copy it first, as
     * RssItemRepository does.
     */
    public List<Item> getItems() { return items; }

    public void setItems(List<Item> items) { this.items = items; }
}
