package de.syritia.blaetterkatalog.android.shelf.ui;

/**
 * A shelf page that its adapter tells of the number of elements it shows.
 */
public interface ShelfListener {

    void onPageChanged(int count);

    void clearViewCache();
}
