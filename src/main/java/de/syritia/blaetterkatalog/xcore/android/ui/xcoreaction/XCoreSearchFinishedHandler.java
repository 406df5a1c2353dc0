/*
 * Callback with one method that receives the finished search's SearchResult together with a
 * Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.SearchResult;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreSearchFinishedHandler {

    void handleSearchFinished(SearchResult searchResult, Context context);

}
