/*
 * Groups an ordered, de-duplicated set of feed sources under a required identifier, along with a
 * title, a color hex and an optional logo URL.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.model;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class Section {

    private String logoUrl;
    private final String identifier;
    private String title;
    private String colorHex;
    private final Set<FeedSource> feeds;

    /**
     * Feeds are added in list order to a LinkedHashSet, so a later source with a URL already
     * present is dropped: given an Atom source and then an RSS2 source on the same URL, only the
     * Atom source remains. A null list leaves the set empty.
     */
    public static Section create(String identifier, String title, String colorHex, List<FeedSource> feeds) {

        Section instance = new Section(identifier);
        instance.title = title;
        instance.colorHex = colorHex;
        if ( feeds != null ) {
            instance.getFeeds().clear();
            instance.getFeeds().addAll(feeds);
        }

        return instance;
    }

    private Section(String identifier) {

        this.feeds = new LinkedHashSet<>();
        // A null identifier is rejected here, so getIdentifier never returns null.
        if ( identifier == null ) {
            throw new IllegalArgumentException("Identifier for section should never be null.");
        }
        this.identifier = identifier;
    }

    public String getLogoUrl() {

        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTitle() {
        return title;
    }

    public String getColorHex() {
        return colorHex;
    }

    public Set<FeedSource> getFeeds() {
        return feeds;
    }
}
