/*
 * Contract for saving and looking up CoverRequest entries by request id, with single and full
 * removal.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

public interface CoverRequestCache {
    boolean saveRequest(CoverRequest coverRequest);

    CoverRequest findRequest(String requestId);

    void clearAll();

    void removeRequest(String requestId);

}
