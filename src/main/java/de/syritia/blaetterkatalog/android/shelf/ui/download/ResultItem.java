/*
 * Plain data for one DownloadListAdapter row: an icon resource id (0 or below means none) and a
 * title.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.download;

public class ResultItem {

    int iconRes;

    String title;

    public ResultItem(final int iconRes, final String title) {
        this.iconRes = iconRes;
        this.title = title;
    }
}
