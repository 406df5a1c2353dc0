/*
 * Orders Atom entries by date for sorting. compare delegates to compareEntries, which places null
 * entries after non-null ones, parses each entry's date text, and ranks entries left without a
 * date after dated ones.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.util.DateParser;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;
import de.syritia.blaetterkatalog.android.cfl.domain.atom.model.AtomEntry;
import app.logging.Logger;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts entries newest first; entries without a readable date go last.
 */
public class EntryDateComparator implements Comparator<AtomEntry> {

    @Override
    public int compare(AtomEntry first, AtomEntry second) {
        return compareEntries(first, second);
    }

    public int compareEntries(AtomEntry first, AtomEntry second) {
        if (first == null) {
            return second != null ? 1 : 0;
        }
        if (second == null) {
            return -1;
        }

        Date date1 = null;
        Date date2 = null;

        try {
            // A ParseException is only logged; the date stays null and the entry is then sorted as
            // undated.
            date1 = DateParser.parse(pickDateText(first));
        } catch (ParseException e) {
            Logger.d("Sort-Order may be compromised because date of '%s' is not set.", first.getTitle().getText());
        }
        try {
            date2 = DateParser.parse(pickDateText(second));
        } catch (ParseException e) {
            Logger.d("Sort-Order may be compromised because date of '%s' is not set.", second.getTitle().getText());
        }

        if (date1 == null) {
            return date2 == null ? 0 : 1;
        } else if (date2 == null) {
            return -1;
        }

        // The reversed operands give descending order: if first is later than second,
        // date2.compareTo(date1) is negative and first sorts ahead.
        return date2.compareTo(date1);
    }

    private static String pickDateText(AtomEntry entry) {
        // The updated text takes priority over published; with neither set, null is what gets
        // handed to DateParser.parse.
        if (StringUtils.isNotEmpty(entry.getUpdated())) {
            return entry.getUpdated();
        } else if (StringUtils.isNotEmpty(entry.getPublished())) {
            return entry.getPublished();
        }

        return null;
    }

}
