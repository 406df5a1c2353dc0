/*
 * Splits the pages on screen between two bookmark indicators, one for the left and one for the
 * right half of a spread. The constructor registers this object with the dispatcher.
 * onPageListChanged stores the page list. Each displayed-pages callback looks its indices up in
 * that list and hands each side its page or null. onPageListChanged must have run before any
 * non-null displayed-pages callback, because the lookup indexes pageList directly.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.bookmarks;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.CatalogManager;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.xcore.android.ui.BookmarkIndicationController;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeListener;
import de.syritia.blaetterkatalog.xcore.android.ui.PageChangeUpdateDispatcher;
import de.syritia.blaetterkatalog.xcore.binding.Page;

public class DualBookmarkIndicationController implements PageChangeListener {

    private final BookmarkIndicationController leftController;
    private final BookmarkIndicationController rightController;
    /**
     * Replaced as a whole by onPageListChanged; the displayed-page indices are positions in this
     * array.
     */
    private Page[] pageList;

    public DualBookmarkIndicationController(CatalogManager catalogManager, BookmarkIndicator leftIndicator, BookmarkIndicator rightIndicator, String filePath, TextLookup textLookup, PageChangeUpdateDispatcher dispatcher) {
        leftController = new BookmarkIndicationController(leftIndicator, catalogManager, filePath, textLookup);
        rightController = new BookmarkIndicationController(rightIndicator, catalogManager, filePath, textLookup);
        dispatcher.addListener(this);
    }

    @Override
    public void onDisplayedPagesChanged(int[] displayedPages) {
        Page leftPage = null, rightPage = null;
        if (displayedPages != null) {
            // a single displayed page goes to the right side, unless it is the last page
            if (displayedPages.length == 1) {
                // Example: with 10 pages, a single index 9 is the last page, so it goes left and
                // right gets null; index 4 would go right.
                if (displayedPages[0] == pageList.length - 1) {
                    leftPage = pageList[displayedPages[0]];
                } else {
                    rightPage = pageList[displayedPages[0]];
                }
            }
            if (displayedPages.length == 2) {
                leftPage = pageList[displayedPages[0]];
                rightPage = pageList[displayedPages[1]];
            }
        }
        // Both sides always get a call, with null for a side without a page; null input or arrays
        // of length 0 or 3 pass null to both.
        leftController.setPage(leftPage);
        rightController.setPage(rightPage);
    }

    @Override
    public void onPageListChanged(Page[] pageList) {
        this.pageList = pageList;
    }

    /**
     * Asks both indicators to update while keeping the pages they were last given.
     */
    public void refreshIndicatorState() {
        leftController.updateIndicator();
        rightController.updateIndicator();
    }
}
