/*
 * Simple XML binding for the root "feed" element of an Atom document. It holds the feed's metadata
 * and, through the entries list, the AtomEntry objects that the mappers turn into domain types.
 * Optional elements are pre-initialised so that their getters return empty values or empty lists
 * rather than null.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.atom.model;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets unknown feed-level elements pass without an error.
 */
@Root(name = "feed", strict = false)
public class AtomFeed {

    /**
     * This is required and, unlike the other fields, has no initial value, so it is null on an
     * instance that was not filled by parsing or setId.
     */
    @Element(name = "id")
    private String id;

    @Element(name = "title")
    private AtomText title = new AtomText();

    @Element(name = "updated")
    private String updated = "";

    /**
     * Each "entry" child element is collected here in document order. A feed with no entries
     * leaves the list empty.
     */
    @ElementList(inline = true, required = false)
    private List<AtomEntry> entries = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<AtomAuthor> authors = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<AtomLink> links = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<AtomCategory> categories = new ArrayList<>();

    @ElementList(inline = true, required = false)
    private List<AtomContributor> contributors = new ArrayList<>();

    /**
     * With no name given, Simple matches the element by the field name "generator".
     */
    @Element(required = false)
    private Generator generator = new Generator();

    @Element(name = "icon", required = false)
    private String icon = "";

    @Element(name = "rights", required = false)
    private AtomText rights = new AtomText();

    /**
     * The subtitle is bound as a plain string, unlike title and rights, which keep their type
     * attribute through AtomText.
     */
    @Element(name = "subtitle", required = false)
    private String subtitle = "";

    public String getId() {
        return id;
    }

    public AtomText getTitle() {
        return title;
    }

    public String getUpdated() {
        return updated;
    }

    public List<AtomEntry> getEntries() {
        return entries;
    }

    public List<AtomAuthor> getAuthors() {
        return authors;
    }

    public List<AtomLink> getLinks() {
        return links;
    }

    public List<AtomCategory> getCategories() {
        return categories;
    }

    public List<AtomContributor> getContributors() {
        return contributors;
    }

    public Generator getGenerator() {
        return generator;
    }

    public String getIcon() {
        return icon;
    }

    public AtomText getRights() {
        return rights;
    }

    public String getSubtitle() {
        return subtitle;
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

    public void setEntries(List<AtomEntry> entries) {
        this.entries = entries;
    }

    public void setAuthors(List<AtomAuthor> authors) {
        this.authors = authors;
    }

    public void setLinks(List<AtomLink> links) {
        this.links = links;
    }

    public void setCategories(List<AtomCategory> categories) {
        this.categories = categories;
    }

    public void setContributors(List<AtomContributor> contributors) {
        this.contributors = contributors;
    }

    public void setGenerator(Generator generator) {
        this.generator = generator;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRights(AtomText rights) {
        this.rights = rights;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
