package de.syritia.blaetterkatalog.android.cfl.domain.feed.model;

/**
 * The source element of an item: the url attribute and the element text.
 */
public class Source {

    private String url;
    private String text;

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
