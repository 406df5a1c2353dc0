/*
 * Holds the elements of an RSS channel's image as plain values, with no checks on the address or
 * the size.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * The image of a channel.
 */
public class Image {

    /**
     * Address of the picture itself, while link is the page the image points to, as in RSS.
     */
    private String url;
    private String title;
    private String link;
    /**
     * Width and height are boxed Floats, so a missing size stays null instead of reading as 0.
     */
    private Float width;
    private Float height;
    private String description;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getLink() { return link; }

    public void setLink(String link) { this.link = link; }

    public Float getWidth() { return width; }

    public void setWidth(Float width) { this.width = width; }

    public Float getHeight() { return height; }

    public void setHeight(Float height) { this.height = height; }

    public String getDescription() { return description; }

    public void setDescription(String description) { this.description = description; }
}
