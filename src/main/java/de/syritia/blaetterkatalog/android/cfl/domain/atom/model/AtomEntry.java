/*
 * Simple XML binding for one Atom "entry" element. The mappers in this package read it to build
 * Datasource, FeedItem and Feed objects. Most fields start with empty values so that getters
 * return non-null results when optional elements are missing.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes Simple skip child elements that have no matching field instead of failing.
 */
@Root(name = "entry", strict = false)
public class AtomEntry {

    /**
     * id, title and updated have no required = false, so an entry missing any of them fails to
     * parse.
     */
    @Element(name = "id")
    private String id = "";

    @Element(name = "title")
    private AtomText title = new AtomText();

    @Element(name = "updated")
    private String updated = "";

    @ElementList(inline = true, required = false)
    private List<AtomAuthor> authors = new ArrayList<>();

    @Element(name = "content", required = false)
    private AtomText content = new AtomText();

    @ElementList(inline = true, required = false)
    private List<AtomLink> links = new ArrayList<>();

    /**
     * FeedMapper falls back to the summary text when the title text is empty.
     */
    @Element(name = "summary", required = false)
    private AtomText summary = new AtomText();

    @ElementList(inline = true, required = false)
    private List<AtomCategory> categories = new ArrayList<>();

    @ElementList(inline = true, name = "contributor", required = false)
    private List<AtomContributor> contributors = new ArrayList<>();

    @Element(name = "published", required = false)
    private String published = "";

    /**
     * This flag has no XML annotation, so parsing never sets it. It stays false until setRead is
     * called, and FeedMapper copies it into Feed.
     */
    private boolean isRead = false;

    public String getId() {
        return id;
    }

    public AtomText getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }

    public List<AtomAuthor> getAuthors() {
        return authors;
    }

    public AtomText getContent() {
        return content;
    }

    public List<AtomLink> getLinks() {
        return links;
    }

    public AtomText getSummary() {
        return summary;
    }

    public List<AtomCategory> getCategories() {
        return categories;
    }

    public List<AtomContributor> getContributors() {
        return contributors;
    }

    public String getPublished() {
        return published;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(AtomText title) {
        this.title = title;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setAuthors(List<AtomAuthor> authors) {
        this.authors = authors;
    }

    public void setContent(AtomText content) {
        this.content = content;
    }

    public void setLinks(List<AtomLink> links) {
        this.links = links;
    }

    public void setSummary(AtomText summary) {
        this.summary = summary;
    }

    public void setCategories(List<AtomCategory> categories) {
        this.categories = categories;
    }

    public void setContributors(List<AtomContributor> contributors) {
        this.contributors = contributors;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }
}
