package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import de.syritia.blaetterkatalog.xcore.binding.Page;

public class PageUtils {

    /**
     * Ein Text, der in der Textleiste angezeigt wird.
     *
     * @param pageIndices
     * @return Ein Displaytext
     */
    public static String getPageNameDisplayText(Page[] pageList, int[] pageIndices) {

        // A null index array gives an empty string, and so does an empty array. Only the first two
        // indices are used, and each must be a valid position in pageList.
        if (pageIndices != null) {
            StringBuilder sb = new StringBuilder(20);
            if (pageIndices.length > 0) {
                sb.append(pageList[pageIndices[0]].pageName);
            }
            if (pageIndices.length > 1) {
                sb.append("-");
                sb.append(pageList[pageIndices[1]].pageName);
            }
            return sb.toString();
        }

        return "";
    }

    /**
     * Gibt den Anzeigetext fuer den Index.
     * Also typisch "1-2 von 10".
     */
    public static String getPageIndexDisplayText(Page[] pages, int[] currentPageIndicies){
        // Example: pages named "1" and "2" at indices {0, 1} in a 10-page catalog give "1-2 von
        // 10".
        final String pageIndexOfText = getPageNameDisplayText(pages, currentPageIndicies) + " von " + pages.length;
        return pageIndexOfText;
    }
}
