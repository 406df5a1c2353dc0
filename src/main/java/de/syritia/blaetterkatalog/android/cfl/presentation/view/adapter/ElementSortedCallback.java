/*
 * Adapts an ItemComparator to the callback a SortedList uses to order NamedItem entries and report
 * changes to the given RecyclerView adapter. Each untyped override casts its arguments to
 * NamedItem and forwards to a typed public method. Ordering and content checks come from the
 * comparator, while identity comes from equals.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.view.adapter;

import android.support.v7.widget.RecyclerView;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.NamedItem;
import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.ItemComparator;

public class ElementSortedCallback extends android.support.v7.widget.util.SortedListAdapterCallback {

    /**
     * Provides both the sort order and the content check that decides whether a kept item is
     * reported as changed.
     */
    private final ItemComparator itemComparator;

    @Override
    public boolean areContentsTheSame(final Object oldItem, final Object newItem) {
        return contentsMatch((NamedItem) oldItem, (NamedItem) newItem);
    }

    @Override
    public boolean areItemsTheSame(final Object item1, final Object item2) {
        return isSameElement((NamedItem) item1, (NamedItem) item2);
    }

    @Override
    public int compare(final Object item1, final Object item2) {
        return compareElements((NamedItem) item1, (NamedItem) item2);
    }

    public ElementSortedCallback(final RecyclerView.Adapter adapter,
                                 final ItemComparator itemComparator) {
        super(adapter);
        this.itemComparator = itemComparator;
    }

    public int compareElements(final NamedItem item1, final NamedItem item2) {
        return itemComparator.compare(item1, item2);
    }

    public boolean contentsMatch(final NamedItem oldItem, final NamedItem newItem) {
        return itemComparator.contentsMatch(oldItem, newItem);
    }

    /**
     * Identity uses equals rather than the comparator, so an item whose contents change still
     * counts as the same entry and is redrawn in place rather than removed and inserted.
     */
    public boolean isSameElement(final NamedItem item1, final NamedItem item2) {
        return item1.equals(item2);
    }
}
