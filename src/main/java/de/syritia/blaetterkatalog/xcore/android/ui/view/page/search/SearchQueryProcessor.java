package de.syritia.blaetterkatalog.xcore.android.ui.view.page.search;

/**
 * Runs a catalog search for the search UI: XCoreSurfaceView hands it to the engine.
 */
public interface SearchQueryProcessor {
    void doSearch(String searchText, String extendedSearchUrl, boolean appendSearchQuery);

    void cancelSearch();
}
