/*
 * Turns a TocElement tree into a flat, depth-first list of TocListItems. It then attaches page
 * names and indices from a list of Pages, and maps a page back to the list row that covers it.
 * init must run before the other methods, because they read the list it stores. Until then, or
 * after init is called with null data, getTocList returns null.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.toc;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;

import java.util.ArrayList;
import java.util.List;

public class TocProvider {

    private ArrayList<TocListItem> tocListItems;

    public void init(TocElement data, List<Page> marticles, Context context) {
        // The list is cleared first, so calling init again with null data removes any earlier
        // table of contents.
        tocListItems = null;

        if (data != null) {

            // The root element itself never becomes a row. Its direct children start at level 0.
            tocListItems = buildTocItemList(data, 0, context);

            // With no pages, every row keeps pageIndex -1.
            if (marticles != null && !marticles.isEmpty()) {
                tocListItems = expandTocItemsWithPageInformation(tocListItems, marticles);
            }
        }
    }

    public boolean isTocAvailable() {
        return tocListItems != null && tocListItems.size() > 0;
    }

    /**
     * The rows are treated as sorted by ascending pageIndex. The result is -1 only when the page
     * is null or no rows exist. Example with row page indices [2, 5, 9]: page 1 gives row 0, page
     * 12 gives row 2, and page 6 passes the check 6 >= 5 && 6 < 9 at i = 1, so it gives row 1.
     */
    public int getTocIndexForPage(Page page)
    {
        int tocIndex = -1;
        if (page != null && isTocAvailable()) {
            int tocPageIndex = tocListItems.get(0).pageIndex;
            int nextTocPageIndex;
            boolean lastTocItem = false;

            if( page.pageIndex <= tocPageIndex )
            {
                tocIndex = 0;
            }
            else if( page.pageIndex >= tocListItems.get(tocListItems.size()-1).pageIndex )
            {
                tocIndex = tocListItems.size()-1;
            }
            else {
                for (int i = 0; i < tocListItems.size(); i++) {
                    tocPageIndex = tocListItems.get(i).pageIndex;
                    if ((i + 1) == tocListItems.size()) {
                        // Casting positive infinity to int gives Integer.MAX_VALUE. That value
                        // serves as an open upper bound for the last row.
                        nextTocPageIndex = (int) Double.POSITIVE_INFINITY;
                        lastTocItem = true;
                    } else {
                        nextTocPageIndex = tocListItems.get(i + 1).pageIndex;
                    }

                    if (page.pageIndex >= tocPageIndex && page.pageIndex < nextTocPageIndex || lastTocItem) {
                        tocIndex = i;
                        break;
                    }
                }
            }
        }

        return tocIndex;
    }

    public ArrayList<TocListItem> getTocList() {
        return tocListItems;
    }

    /**
     * Builds the list in pre-order, with each element followed at once by all its descendants at
     * nesting + 1. It returns null only when the element's children are null. The recursive call
     * runs only after hasTocElementChildren has passed, so addAll never receives null.
     */
    private ArrayList<TocListItem> buildTocItemList(TocElement data, int nesting, Context c) {
        ArrayList<TocListItem> tocItems = null;

        if (data.getChildren() != null) {
            tocItems = new ArrayList<>();
            // recursive
            for (int i = 0; i < data.getChildren().getCapacity(); i++) {
                TocElement current = data.getChildren().get(i);
                tocItems.add(TocListItem.createFromTocElementWithIndent(current, nesting, c));
                if (hasTocElementChildren(current)) {
                    tocItems.addAll(buildTocItemList(current, nesting + 1, c));
                }
            }
        }
        return tocItems;
    }

    private boolean hasTocElementChildren(TocElement current) {
        return current.getChildren() != null && current.getChildren().getCapacity() > 0;
    }

    /**
     * The rows are changed in place, and the same list is returned.
     */
    private ArrayList<TocListItem> expandTocItemsWithPageInformation(ArrayList<TocListItem> tocItemList, List<Page> tocPages) {
        for (TocListItem listItem : tocItemList) {
            Page page = findPageByPageId(listItem.pageId, tocPages);
            if (page != null) {
                listItem.pageName = page.pageName;
                listItem.pageIndex = page.pageIndex;
            }
        }
        return tocItemList;
    }

    /**
     * Does a linear scan and keeps the first page with an equal id. The call is made on the page's
     * own id, so each page checked must have a non-null id.
     */
    private Page findPageByPageId(String pageId, List<Page> tocPages) {
        Page page = null;

        for (Page p : tocPages) {
            if (p.getPageId().equals(pageId)) {
                page = p;
                break;
            }
        }
        return page;
    }
}
