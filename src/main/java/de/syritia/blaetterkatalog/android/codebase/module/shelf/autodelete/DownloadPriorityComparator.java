/*
 * Orders shelf elements so that AutoDeleteHelper can take the first entries of the sorted list as
 * the ones to delete. Requested elements come first, then downloading ones, then extracting ones.
 * Elements without a downloaded date follow, and the rest come last, ordered by downloaded date
 * with the oldest first.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.autodelete;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

import java.util.Comparator;

/**
 * Compares elements by their state, elements with lower download progress are less.
 */
final class DownloadPriorityComparator<T> implements Comparator {
    public static final DownloadPriorityComparator INSTANCE = new DownloadPriorityComparator();

    @Override
    public int compare(Object first, Object second) {
        return this.comparePriority((Element2) first, (Element2) second);
    }

    public final int comparePriority(Element2 o1, Element2 o2) {
        // When both elements are REQUESTED, neither early return applies and the pair falls
        // through to the date comparison.
        if (o1.getDownloadStatus() == DownloadStatus.REQUESTED && o2.getDownloadStatus() != DownloadStatus.REQUESTED) {
            return -1;
        }
        if (o2.getDownloadStatus() == DownloadStatus.REQUESTED && o1.getDownloadStatus() != DownloadStatus.REQUESTED) {
            return 1;
        }
        // Two DOWNLOADING elements compare equal here without looking at dates, and the same holds
        // for two EXTRACTING elements.
        if (o1.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            return o2.getDownloadStatus() != DownloadStatus.DOWNLOADING ? -1 : 0;
        } else if (o2.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            return 1;
        } else if (o1.getDownloadStatus() == DownloadStatus.EXTRACTING) {
            return o2.getDownloadStatus() != DownloadStatus.EXTRACTING ? -1 : 0;
        } else if (o2.getDownloadStatus() == DownloadStatus.EXTRACTING) {
            return 1;
        } else if (o1.getDownloadedDate() != null) {
            if (o2.getDownloadedDate() == null) {
                return 1;
            }

            return o1.getDownloadedDate().compareTo(o2.getDownloadedDate());
        } else {
            // An element with no date sorts before one with a date, and two undated elements
            // compare equal.
            return o2.getDownloadedDate() == null ? 0 : -1;
        }
    }
}
