package de.syritia.blaetterkatalog.android.shelf.ui.download2;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

/**
 * Handles events from the different Elements in the Shelf.
 */
public interface ShelfElementListener {
    /**
     * Called when a shelf element changes.
     */
    void onElementChanged(Element2 element);

    /**
     * Variant that also passes a linkDownload flag.
     */
    void onElementChanged(Element2 element, Boolean linkDownload);
}
