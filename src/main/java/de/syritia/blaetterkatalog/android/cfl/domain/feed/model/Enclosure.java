/*
 * Holds the attributes of an RSS item's enclosure: its address, its size and its MIME type.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * An RSS enclosure: a file attached to an item.
 */
public class Enclosure {

    private String url;
    private Long length;
    private String type;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public Long getLength() { return length; }

    public void setLength(Long length) { this.length = length; }

    /**
     * Callers treat the enclosure as a picture only when this starts with image/.
     */
    public String getType() { return type; }

    public void setType(String type) { this.type = type; }
}
