package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch;

/**
 * onResult carries no request, while errors identify their request and sequence number.
 */
public interface SearchListener {
  /**
   * Result of a previously requested search.
   * @param result the search result.
   */
  void onResult(SearchResult result);

  /**
   * An error when executing a request.
   * @param request the request causing the error.
   * @param throwable the causing throwable
   * @param searchSequence the execution sequence
   */
  void onError(SearchRequest request, Throwable throwable, int searchSequence);
}
