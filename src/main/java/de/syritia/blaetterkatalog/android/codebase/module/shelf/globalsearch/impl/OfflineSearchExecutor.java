/*
 * Stands in for searches flagged as local and performs no work.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchExecutor;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchListener;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.SearchRequest;

public class OfflineSearchExecutor implements SearchExecutor {
    /**
     * The listener is never called, so a caller waiting on it gets neither a result nor an error.
     */
    @Override
    public void execute(final SearchRequest request, final SearchListener listener, boolean fromLibrary) {
        // Offline search does nothing.
    }
}
