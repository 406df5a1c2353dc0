/*
 * Packs the page id, page index and image path of a chosen bookmark's PageEntry into an Intent's
 * extras under the public key constants, so the receiver reads them back with the same keys.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.catalog.PageEntry;

/**
 * Eine Bookmark wurde gewaehlt. Das Intent enthaelt alle Informationen
 * zu diesem Bookmark.
 */
public class BookmarkSelectedResult {

    public static final String RESULT_KEY_PAGE_INDEX = "resultKeyPageIndex";
    public static final String RESULT_KEY_CATALOG_VERSION = "resultKeyCatalogVersion";
    public static final String RESULT_KEY_PAGE_ID = "resultKeyPageId";

    /**
     * The Intent is built once in the constructor, and getIntent hands out this same object on
     * every call.
     */
    private final Intent intent;

    public BookmarkSelectedResult(PageEntry pageEntry){
        intent = new Intent();
        intent.putExtra(RESULT_KEY_PAGE_ID, pageEntry.pageId);
        intent.putExtra(RESULT_KEY_PAGE_INDEX, pageEntry.pageIndex);
        intent.putExtra(RESULT_KEY_CATALOG_VERSION, pageEntry.imagePath);
    }

    public Intent getIntent() {
        return intent;
    }
}
