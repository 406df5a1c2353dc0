/*
 * Sort and diff rules for the overview's mixed list of section headers and feed entries. compare
 * ranks by section index, then puts headers before entries, then orders by publish date, then by
 * id as text. contentsMatch tells whether an item that stays in place now shows changed text.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.content.parse;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.FeedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.NamedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.SectionHeader;

import java.util.Date;

/**
 * Orders the overview: sections by their index, each section's header first, then its entries,
 * newest first (undated entries last), ties broken by id.
 */
public class ItemComparator {

    public int compare(NamedItem first, NamedItem second) {
        // Integer.compare is used rather than subtraction, since items without a section carry
        // Integer.MAX_VALUE. Example: a header of section 2 against an entry of section 1 gives 1,
        // so the entry sorts first.
        int bySection = Integer.compare(sectionIndex(first), sectionIndex(second));
        if (bySection != 0) {
            return bySection;
        }
        boolean firstIsHeader = first instanceof SectionHeader;
        boolean secondIsHeader = second instanceof SectionHeader;
        if (firstIsHeader != secondIsHeader) {
            return firstIsHeader ? -1 : 1;
        }
        if (first instanceof FeedItem && second instanceof FeedItem) {
            Date firstDate = ((FeedItem) first).getPublishDate();
            Date secondDate = ((FeedItem) second).getPublishDate();
            // Later dates come first: entry A of 3 June against B of 1 June returns
            // B.compareTo(A), a negative value, so A leads.
            if (firstDate != null && secondDate != null && !firstDate.equals(secondDate)) {
                return secondDate.compareTo(firstDate);
            }
            // When exactly one date is missing, the undated entry goes after; when both are
            // missing or the dates are equal, the id decides.
            if ((firstDate == null) != (secondDate == null)) {
                return firstDate == null ? 1 : -1;
            }
        }
        return String.valueOf(first.getId()).compareTo(String.valueOf(second.getId()));
    }

    /** True when the two show the same: same title, and for entries the same summary and image. */
    public boolean contentsMatch(NamedItem oldItem, NamedItem newItem) {
        if (!equal(oldItem.getTitle(), newItem.getTitle())) {
            return false;
        }
        if (oldItem instanceof FeedItem && newItem instanceof FeedItem) {
            FeedItem oldEntry = (FeedItem) oldItem;
            FeedItem newEntry = (FeedItem) newItem;
            // Entries compare summary and link but not publish date, so a date change alone still
            // counts as the same content.
            return equal(oldEntry.getSummary(), newEntry.getSummary()) && equal(oldEntry.getLink(), newEntry.getLink());
        }
        return true;
    }

    private static int sectionIndex(NamedItem item) {
        if (item instanceof SectionHeader) {
            return ((SectionHeader) item).getIndex();
        }
        if (item instanceof FeedItem && ((FeedItem) item).getSection() != null) {
            return ((FeedItem) item).getSection().getIndex();
        }
        return Integer.MAX_VALUE;
    }

    private static boolean equal(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
