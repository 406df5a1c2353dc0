package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;

/**
 * Orders the feed list by position, then title; contents match when title and visibility match.
 */
public class ElementComparator {

    public int compare(Feed first, Feed second) {
        int byPosition = Integer.compare(first.getPosition(), second.getPosition());
        if (byPosition != 0) {
            return byPosition;
        }
        return String.valueOf(first.getTitle()).compareTo(String.valueOf(second.getTitle()));
    }

    public boolean contentsMatch(Feed oldFeed, Feed newFeed) {
        return String.valueOf(oldFeed.getTitle()).equals(String.valueOf(newFeed.getTitle()))
                && oldFeed.isVisible() == newFeed.isVisible();
    }
}
