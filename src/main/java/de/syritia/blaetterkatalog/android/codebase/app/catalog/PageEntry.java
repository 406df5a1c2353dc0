/*
 * A catalog page with fixed identity fields and a changeable note. Entries are ordered by page
 * index, and any index of zero or below sorts before every positive one.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

/**
 * A page stored in a catalog, ordered by its page index.
 */
public class PageEntry implements Comparable<PageEntry>
{

    public final String documentId;
    public final String title;
    public final int pageIndex;
    public final String pageId;
    public final String imagePath;
    public String note;

    public PageEntry(String documentId, String title, int pageIndex, String pageId, String imagePath, String note) {

        this.documentId = documentId;
        this.title = title;
        this.pageIndex = pageIndex;
        this.pageId = pageId;
        this.imagePath = imagePath;
        this.note = note;

    }

    public int comparePageIndex(PageEntry that) {

        // Example: indices 0 and -3 compare equal, 0 against 5 gives -1, and 7 against 5 gives 2.
        if (this.pageIndex <= 0) {
            return that.pageIndex <= 0 ? 0 : -1;
        } else if (that.pageIndex <= 0) {
            return 1;
        } else {
            // Both indices are positive here, so their difference cannot overflow.
            return this.pageIndex - that.pageIndex;
        }

    }


    @Override
    public int compareTo(PageEntry that) {

        return comparePageIndex(that);

    }




}
