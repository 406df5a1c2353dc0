package de.syritia.blaetterkatalog.android.codebase.app.catalog;

/**
 * Used to reference to pages in a given catalog.
 */
public interface PageReference {

    /**
     * Get the page id.
     *
     * @return the page id.
     */
    String getPageId();

    /**
     * Get the page index.
     *
     * @return the page index
     */
    int getPageIndex();

}
