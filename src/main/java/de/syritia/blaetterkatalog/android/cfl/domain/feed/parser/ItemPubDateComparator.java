/*
 * Orders feed items by publication date, newest first. compare delegates to compareByPubDate,
 * which places null items after non-null ones. It then parses both pub-date strings through
 * DateParser, logs a warning for each that fails to parse, and sorts items without a date after
 * dated ones.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

import de.syritia.blaetterkatalog.android.cfl.domain.util.DateParser;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Item;
import timber.log.Timber;

public class ItemPubDateComparator implements Comparator<Item> {

    @Override
    public int compare(Item item, Item other) {
        return compareByPubDate(item, other);
    }

    // Newest first; items without a parsable pub-date go last
    public int compareByPubDate(Item item, Item other) {

        // A null item sorts after any non-null item, and two nulls compare as equal.
        if (item == null) {
            return other == null ? 0 : 1;
        }
        if (other == null) {
            return -1;
        }

        Date date1Time = null;
        Date date2Time = null;

        try {
            date1Time = DateParser.parseDate(item.getPubDate());
        } catch (ParseException e) {
            Timber.w("Sort-Order may be compromised because pub-date is not set for item '%s'.", item.getLink());
        }
        try {
            date2Time = DateParser.parseDate(other.getPubDate());
        } catch (ParseException e) {
            Timber.w("Sort-Order may be compromised because pub-date is not set for item '%s'.", other.getLink());
        }

        // When neither date parsed, the two items compare as equal, so their relative order is
        // left to the sort algorithm.
        if (date1Time == null) {
            return date2Time == null ? 0 : 1;
        } else if (date2Time == null) {
            return -1;
        } else {
            // The operands are reversed to get descending order: if item is dated the 5th and
            // other the 3rd, the result is negative and item sorts first.
            return date2Time.compareTo(date1Time);
        }
    }
}
