/*
 * Holds a catalog search URL plus a set of QueryParam results that is filled only through the
 * nested Builder. Builder(url) rejects a null or empty URL with SearchException, addResult merges
 * params into the set, and build returns that same object.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.exception.SearchException;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.globalsearch.impl.QueryParam;

import java.util.HashSet;
import java.util.Set;

/**
 * A search request for catalogs.
 */
public class SearchRequest {

  private final String url;

  private boolean complete;

  Set<QueryParam> results;

  private SearchRequest(String url) throws SearchException {
    validate(url);

    this.results = new HashSet<>();
    this.complete = false;
    this.url = url;
  }

  /**
   * The new Builder wraps this very request, so later addResult calls change this object, not a
   * copy.
   */
  public Builder toBuilder() {
    return new Builder(this);
  }

  public boolean isLocal() {
    return complete || (!url.startsWith("http://") && !url.startsWith("https://"));
  }

  /**
   * Returns the given URL, used for the search request.
   *
   * @return the search request URL
   */
  public String getUrl() {
    return url;
  }

  public Set<QueryParam> getResults() {
    return results;
  }

  private void validate(String urlPrefix) throws SearchException {
    if (urlPrefix == null || urlPrefix.isEmpty()) {
      throw new SearchException();
    }
  }

  public static class Builder {
    private SearchRequest request;

    public Builder(String url) throws SearchException {
      request = new SearchRequest(url);
    }

    private Builder(SearchRequest request) {
      this.request = request;
    }

    public Builder addResult(QueryParam result) {
      boolean found = false;
      // Matches by QueryParam.equals; on a hit the existing element stays in the set and only
      // takes the new value, otherwise the param is added.
      for(QueryParam existing : request.results) {
        if(existing.equals(result)) {
          existing.setValue(result.getValue());
          found = true;
          break;
        }
      }
      if(!found) {
        request.results.add(result);
      }

      return this;
    }

    /**
     * Returns the wrapped instance, so repeated builds give the same object.
     */
    public SearchRequest build() {
      return request;
    }
  }


}
