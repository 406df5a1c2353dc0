/*
 * Describes one feed by its URL and type, plus the text modifiers to apply to it. Equality and
 * hash code depend on the URL alone, so within a Section's set two sources with the same URL but
 * different types count as one.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.model;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.TextModifier;

import java.util.ArrayList;
import java.util.List;

public class FeedSource {

    private final String url;
    private final FeedType type;
    private final List<TextModifier> modifiers;

    /**
     * Copies the given modifiers into the source's own list; a null list throws
     * NullPointerException.
     */
    public static FeedSource create(String url, FeedType feedType, List<TextModifier> modifiers) {

        FeedSource feedSource = new FeedSource(url, feedType);
        feedSource.getModifiers().addAll(modifiers);

        return feedSource;
    }

    private FeedSource(String url, FeedType type) {

        this.modifiers = new ArrayList<>();
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public FeedType getType() {
        return type;
    }

    @Override
    public boolean equals(Object compare) {

        if ( compare instanceof FeedSource == false ) {
            return false;
        }

        return ( (FeedSource) compare ).getUrl().equals(getUrl());
    }

    @Override
    public int hashCode() {
        // Derived from the URL alone, like equals; a null URL hashes to 0.
        return url == null ? 0 : url.hashCode();
    }

    public List<TextModifier> getModifiers() {
        return modifiers;
    }
}
