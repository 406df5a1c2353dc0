/*
 * Adapts an ElementComparator to the callback a SortedList uses to order Feed entries and report
 * changes to the given RecyclerView adapter. The untyped overrides cast to Feed and forward to
 * typed methods. Ordering and content checks come from the comparator, and identity comes from
 * equals.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter;

import android.support.v7.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.Feed;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.ElementComparator;

public class ImageElementSortedCallback extends android.support.v7.widget.util.SortedListAdapterCallback {

    private final ElementComparator comparator;

    @Override
    public boolean areContentsTheSame(final Object oldFeed, final Object newFeed) {
        // contentsDiffer already negates the comparator, so negating again yields the comparator's
        // contentsMatch result unchanged.
        return !contentsDiffer((Feed) oldFeed, (Feed) newFeed);
    }

    @Override
    public boolean areItemsTheSame(final Object feed1, final Object feed2) {
        return isSameElement((Feed) feed1, (Feed) feed2);
    }

    @Override
    public int compare(final Object feed1, final Object feed2) {
        return compareElements((Feed) feed1, (Feed) feed2);
    }

    public ImageElementSortedCallback(final RecyclerView.Adapter adapter,
                                      final ElementComparator comparator) {
        super(adapter);
        this.comparator = comparator;
    }

    public int compareElements(final Feed feed1, final Feed feed2) {
        return comparator.compare(feed1, feed2);
    }

    public boolean contentsDiffer(final Feed oldFeed, final Feed newFeed) {
        return !comparator.contentsMatch(oldFeed, newFeed);
    }

    /**
     * A Feed with changed contents but equal identity is treated as the same element.
     */
    public boolean isSameElement(final Feed feed1, final Feed feed2) {
        return feed1.equals(feed2);
    }
}
