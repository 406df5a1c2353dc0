/*
 * Holds a catalog's name and its page entries. Setting the pages sorts the given list in place by
 * page index.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import java.util.Collections;
import java.util.List;

/**
 * A named catalog holding page entries, kept sorted by page index.
 */
public class Catalog {

    private String name;
    private List<PageEntry> pages;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PageEntry> getPages() {
        return pages;
    }

    public void setPages(List<PageEntry> pageEntries) {
        this.pages = pageEntries;
        // Sorts the list passed in, not a copy, so the caller's list is reordered as well.
        Collections.sort(this.pages);
    }
}
