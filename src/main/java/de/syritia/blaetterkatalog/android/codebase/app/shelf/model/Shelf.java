/*
 * Shelf record holding its metadata, an optional target group, country and shelf type, and an
 * ordered list of Element2 items. As an ElementContainer it shares getElements, addElement and
 * setElements with Group, and like Element2 its identity is the identifier alone. The list is
 * live: getElements returns the stored list and setElements replaces it without copying, so a
 * caller's changes show up in the shelf.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Shelf implements ElementContainer {

    private String identifier;
    private String name;
    private String description;
    private String subtitle;
    private String rootIdentifier;
    private String url;
    private String checksum;
    private Date lastLoadedDate;
    /**
     * targetGroup, country and shelfType are held by reference, and ShelfRepository has a separate
     * save call for each of the three.
     */
    private TargetGroup targetGroup;
    private Country country;
    private ShelfTypeItem shelfType;
    /**
     * Must stay non-null: addElement and toString call into it directly, so after
     * setElements(null) both throw.
     */
    private List<Element2> elements = new ArrayList<>();
    private boolean loginRequired;

    @Override
    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public String getRootIdentifier() {
        return rootIdentifier;
    }

    public void setRootIdentifier(final String rootIdentifier) {
        this.rootIdentifier = rootIdentifier;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(final String checksum) {
        this.checksum = checksum;
    }

    public Date getLastLoadedDate() {
        return lastLoadedDate;
    }

    public void setLastLoadedDate(final Date lastLoadedDate) {
        this.lastLoadedDate = lastLoadedDate;
    }

    public TargetGroup getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(final TargetGroup targetGroup) {
        this.targetGroup = targetGroup;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(final Country country) {
        this.country = country;
    }

    public ShelfTypeItem getShelfType() {
        return shelfType;
    }

    public void setShelfType(final ShelfTypeItem shelfType) {
        this.shelfType = shelfType;
    }

    @Override
    public List<Element2> getElements() {
        return elements;
    }

    @Override
    public void addElement(final Element2 element) {
        // Appends only: duplicates are kept and the added element's own shelf field is left as it
        // was.
        elements.add(element);
    }

    @Override
    public void setElements(final List<Element2> elements) {
        this.elements = elements;
    }

    public void setLoginRequired(final boolean loginRequired) {
        this.loginRequired = loginRequired;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    /**
     * Prints only the element count, which also keeps the output finite, since Element2.toString
     * prints its shelf and printing the elements here would cycle back; description and subtitle
     * are not printed either.
     */
    @Override
    public String toString() {
        return "Shelf{" +
                "identifier='" + identifier + '\'' +
                ", rootIdentifier='" + rootIdentifier + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", checksum='" + checksum + '\'' +
                ", lastLoadedDate=" + lastLoadedDate +
                ", targetGroup=" + targetGroup +
                ", country=" + country +
                ", shelfType=" + shelfType +
                ", elements=" + elements.size() +
                ", loginRequired=" + loginRequired +
                '}';
    }

    public void setName(final String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(final String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Only the identifier counts: two shelves with the same identifier but different names or
     * elements are equal, and so are two with null identifiers; hashCode matches this.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Shelf)) {
            return false;
        }

        final Shelf shelf = (Shelf) o;

        return identifier != null ? identifier.equals(shelf.getIdentifier()) : shelf.getIdentifier() == null;

    }

    @Override
    public int hashCode() {
        return identifier != null ? identifier.hashCode() : 0;
    }
}
