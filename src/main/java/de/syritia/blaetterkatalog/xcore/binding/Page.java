/*
 * Catalog page reference whose equality and hash use only pageId. Pages with the same id are equal
 * even when their index, name or thumbnail differ.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageReference;

public class Page implements PageReference {
    public int pageIndex;
    /**
     * Seitennummer
     */
    public String pageId;

    public String pageName;

    public String thumbUrl;

    public Page(int pageIndex, String pageId, String pageName, String thumbUrl) {
        this.pageIndex = pageIndex;
        this.pageId = pageId;
        this.pageName = pageName;
        this.thumbUrl = thumbUrl;
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public String toString() {
        return "Page " + pageIndex + "  pageId: " + pageId + "  pageName: " + pageName + "   url: " + thumbUrl + "  uri: " + thumbUrl;
    }


    @Override
    public boolean equals(Object o) {
        /*
         * Pages are compared by their id only.
         */
        if (this == o) {
            return true;
        }

        if (!(o instanceof Page)) {
            return false;
        }

        Page other = (Page) o;
        boolean idEq = true;
        // Two pages that both have a null pageId count as equal, and hashCode gives them 0, in
        // line with equals.
        if (pageId != null) {
            idEq = pageId.equals(other.pageId);
        } else if (other.pageId != null) {
            idEq = false;
        }

        return idEq;
    }

    @Override
    public int hashCode() {
        return pageId != null ? pageId.hashCode() : 0;
    }
}
