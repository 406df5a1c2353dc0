package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch;

/**
 * Returns nothing, so callers learn the outcome only through the listener.
 */
public interface SearchExecutor {
  /**
   * Executes the given search request. Results of the request should be sent to listener.
   * @param request the search request to process
   * @param listener the listener receiving the result or an error when executed
   * @param expensive whether this request is expensive
   */
  void execute(SearchRequest request, SearchListener listener, boolean expensive);
}
