/*
 * Chooses the search backend for each request. Local requests go to OfflineSearchExecutor and all
 * others go to HttpSearchExecutor.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchListener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;

public class SearchDispatcher implements SearchExecutor {
    @Override
    public void execute(SearchRequest request, SearchListener listener, boolean useGet) {
        // A new executor is created for every call, and the useGet flag is passed through
        // unchanged.
        if (request.isLocal()) {
            new OfflineSearchExecutor().execute(request, listener, useGet);
        } else {
            new HttpSearchExecutor().execute(request, listener, useGet);
        }
    }
}
