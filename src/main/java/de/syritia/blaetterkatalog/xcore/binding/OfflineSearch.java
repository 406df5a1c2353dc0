/*
 * Searches the catalog offline in a local search database file through OfflineSearchHelper, trying
 * looser queries one after another until one returns pages. First it runs a
 * letters-and-digits-only article number query, then optionally the decoded raw query, then each
 * space-separated token, with the token results merged by AND or OR. Static settings read once
 * from the application config decide which stages run, whether wildcards are used, and the limits.
 * The kept pages get surrounding text and summed hit counts, and are stored in
 * currentSearchResult, so getHighlights returns something only after a successful search.
 */
package de.syritia.blaetterkatalog.xcore.binding;

import android.content.Context;
import android.os.Build;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.android.XCoreRenderer;
import de.syritia.blaetterkatalog.xcore.android.util.OfflineSearchHelper;

import app.logging.Logger;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class OfflineSearch {

  /**
   * All these settings are filled once by the static block when the class loads, so later config
   * changes have no effect unless these public fields are reassigned.
   */
  public static boolean ENABLE_ARTNO_SEARCH;
  public static boolean ADDITIONAL_UNFILTERED_SEARCH;
  public static boolean ALLOW_LEADING_WILDCARD;
  public static boolean ALLOW_TRAILING_WILDCARD;
  public static boolean USE_WILDCARDS_FOR_ARTNOSEARCH;

  public static int DATABASE_SEARCH_LIMIT;
  public static int RESULT_PAGES_SEARCH_LIMIT;
  public static boolean STOP_AND_COMBINE_TO_EMPTY_RESULT;
  public static boolean CLEAN_TOKENS;

  public static final int SEARCH_MODE_AND = 1;
  public static final int SEARCH_MODE_OR = 2;

  /**
   * Any value other than SEARCH_MODE_AND or SEARCH_MODE_OR logs an error for each token after the
   * first and leaves the running result unchanged, so the first token's pages are the outcome.
   */
  public static int SEARCH_MODE;

  /**
   * StringTokenizer treats every character of this string as a delimiter, and runs of delimiters
   * produce no empty tokens.
   */
  public static String QUERY_TOKEN_DELIMITER = " ";

  static {
    ENABLE_ARTNO_SEARCH = Application.getConfig().getOfflineSearchEnableArtnoSearch();
    ADDITIONAL_UNFILTERED_SEARCH = Application.getConfig().getOfflineSearchAdditionalUnfilteredSearch();
    ALLOW_LEADING_WILDCARD = Application.getConfig().getOfflineSearchUseLeadingWildcard();
    ALLOW_TRAILING_WILDCARD = Application.getConfig().getOfflineSearchUseTrailingWildcard();
    USE_WILDCARDS_FOR_ARTNOSEARCH = Application.getConfig().getOfflineSearchUseWildcardForArtno();
    DATABASE_SEARCH_LIMIT = Application.getConfig().getOfflineDatabaseSearchLimit();
    RESULT_PAGES_SEARCH_LIMIT = Application.getConfig().getOfflineResultPagesSearchLimit();
    STOP_AND_COMBINE_TO_EMPTY_RESULT = Application.getConfig().getOfflineSearchStopAndCombineToEmpty();
    CLEAN_TOKENS = Application.getConfig().getOfflineSearchCleanTokens();
    SEARCH_MODE = Application.getConfig().getOfflineSearchMode();
  }

  /**
   * Replaced only when a search succeeds, so a failed search leaves the previous result in place
   * for getHighlights.
   */
  SearchResult currentSearchResult = null;

  public SearchResult search(String query) {
    File offsearchFile = FileLoaderFactory.getOfflineFile("/sqlite/bksearch.db");
    if (offsearchFile == null) {
      Logger.warn("No offline search file found.");
      return null;
    }
    Logger.debug("Using offline search file: '%s'.", offsearchFile.getAbsolutePath());

    Context context = XCoreRenderer.getCurrentXCoreContext();
    if (context == null) {
      Logger.error("XCore-Context already null. Can't perform offline search.");
      return null;
    }
    OfflineSearchHelper db = null;
    try {
      // Opened inside the try so the finally block closes it whichever stage throws.
      db = new OfflineSearchHelper(context, offsearchFile);
      // The query arrives encoded for the online search's GET request ("Schl%C3%BCssel+A").
      query = URLDecoder.decode(query, "UTF-8");

      long startTime = System.currentTimeMillis();
      List<SearchResultPage> resultPages = null;
      // Computed even when article number search is off, where it only appears in log output; for
      // example "  AB-12 34 " becomes "AB1234", and a blank query gives null.
      String artnoQuery = getArtnoQuery(query);
      Log.debug("OfflineSearch", "artno query: " + artnoQuery);
      if (ENABLE_ARTNO_SEARCH) {
        if (USE_WILDCARDS_FOR_ARTNOSEARCH) {
          resultPages = db.search(artnoQuery, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
        } else {
          resultPages = db.search(artnoQuery, false, false, DATABASE_SEARCH_LIMIT);
        }
      }
      Log.debug("OfflineSearch","artno query result: "+(resultPages != null ? resultPages.size() : "null")+" result pages");
      // With article number search disabled resultPages is still null here, so this branch always
      // runs.
      if (!hasResults(resultPages)) {
        Log.debug("OfflineSearch", "artno query: " + artnoQuery + " has " + (resultPages != null ? resultPages.size() : "null" ) + " results");

        // search with the original query string
        if (ADDITIONAL_UNFILTERED_SEARCH) {
          resultPages = db.search(query, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
          Log.debug("OfflineSearch", "unfiltered query: " + query + " has " + (resultPages != null ? resultPages.size() : "null" ) + " results");
        }

        if (!hasResults(resultPages)) {
          // try again with splitting tokens from the query on blanks
          StringTokenizer tokenizer = new StringTokenizer(query, QUERY_TOKEN_DELIMITER);
          // Reset so the first token's pages seed the accumulator instead of the empty unfiltered
          // result.
          resultPages = null;
          while (tokenizer.hasMoreTokens()) {

            String token = tokenizer.nextToken();
            // For example "(Schlüssel)" is reduced to "Schlüssel"; a token made only of
            // punctuation becomes an empty string.
            if (CLEAN_TOKENS) {
              token = getCleanQuery(token);
            }

            List<SearchResultPage> resultPagesForToken = db.search(token, ALLOW_LEADING_WILDCARD, ALLOW_TRAILING_WILDCARD, DATABASE_SEARCH_LIMIT);
            Log.debug("OfflineSearch","query token: "+token+" with "+(resultPagesForToken!=null ? resultPagesForToken.size() : "null")+" results");
            if (resultPages == null) {
              resultPages = resultPagesForToken;
            } else {
              if (SEARCH_MODE == SEARCH_MODE_AND) {
                // The AND merge removes pages from the list it is given, so a copy is passed to
                // keep resultPages intact if the loop breaks below.
                List<SearchResultPage> combinedResultPages = combineResultWithAnd(new ArrayList<>(resultPages), resultPagesForToken);
                // For tokens "rot schraube xyz", if the first two share 3 pages but none of xyz's
                // pages are among them, the loop stops and keeps those 3 pages; a token with no
                // hits at all never empties the result, because the AND merge returns the left
                // side unchanged.
                if (STOP_AND_COMBINE_TO_EMPTY_RESULT && hasResults(resultPages) && !hasResults(
                  combinedResultPages)) {
                  // stop and combining as this would result in empty result for query
                  Log.debug("OfflineSearch", "stop and combining as this would result in empty result for "+ query +" at current token "+token);
                  break;
                }
                resultPages = combinedResultPages;
              } else if (SEARCH_MODE == SEARCH_MODE_OR) {
                resultPages = combineResultWithOr(resultPages, resultPagesForToken);
              } else {
                Log.error("OfflineSearch","unsupported search mode "+SEARCH_MODE);
              }
            }
            Log.debug("OfflineSearch","combine results to : "+(resultPages!=null ? resultPages.size() : "null") +" results");
          }

          if (SEARCH_MODE == SEARCH_MODE_OR) {
            // Sorts by hits per page in descending order, so pages with 2, 5 and 3 hits end up as
            // 5, 3, 2.
            Collections.sort(resultPages, new Comparator<SearchResultPage>() {
              @Override
              public int compare(SearchResultPage searchResultPage, SearchResultPage t1) {
                return t1.getHitsPerPage() - searchResultPage.getHitsPerPage();
              }
            });

            for (SearchResultPage searchResultPage : resultPages) {
              Log.debug("OfflineSearch","sorted or: "+searchResultPage);
            }
          }
        } else {
          Log.debug("OfflineSearch", "unfiltered query: " + artnoQuery + " has " + resultPages.size() + " results");
        }
      } else {
        Log.debug("OfflineSearch", "artno query: " + artnoQuery + " has " + resultPages.size() + " results");
      }

      // subList returns a view of the first RESULT_PAGES_SEARCH_LIMIT pages.
      if (resultPages.size() > RESULT_PAGES_SEARCH_LIMIT) {
        resultPages = resultPages.subList(0, RESULT_PAGES_SEARCH_LIMIT);
      }
      Log.debug("OfflineSearch", "time " + (System.currentTimeMillis() - startTime) + " ms");

      long textStartTime = System.currentTimeMillis();
      for (SearchResultPage searchResultPage : resultPages) {
        // Runs after the truncation, so text is looked up only for pages that are returned.
        db.getSurroundingText(searchResultPage, 7);
      }
      Log.debug("OfflineSearch", "text " + (System.currentTimeMillis() - textStartTime) + " ms");

      // Elapsed time in seconds, measured from before the first database query.
      double resultTime = (System.currentTimeMillis() - startTime) / 1000.0;

      if (resultPages != null) {
        // State 0 means pages were found and 1 means the search ran but found none.
        int state = (resultPages.size() > 0) ? 0 : 1;
        int amountOfHits = 0;
        for (SearchResultPage page : resultPages) {
          amountOfHits += page.getHitsPerPage();
        }
        // The stored query is the URL-decoded form, not the encoded string that was passed in.
        currentSearchResult = new SearchResult(state, query, amountOfHits, null, resultTime, resultPages.toArray(new SearchResultPage[resultPages.size()]));
        return currentSearchResult;
      }

    } catch (Exception e) {
      // Any exception is logged and falls through to the null return below.
      Logger.error(e, "Error on offline search.");
    } finally {
      if (db != null) {
        try {
          db.close();
        } catch (Exception e) {
          // ignore
        }
      }
    }

    Log.error("OfflineSearch","failed - no results");
    // it was not possible to load a search result
    return null;
  }

  private boolean hasResults(List<SearchResultPage> searchResultPages) {
    boolean hasResults = searchResultPages != null && searchResultPages.size() > 0;
    return hasResults;
  }

  /**
   * Keeps only the left pages whose pageId also occurs in right, adding the matching right page's
   * hits into each kept page. A null left becomes an empty list, and an empty or null right
   * returns left unchanged.
   */
  private List<SearchResultPage> combineResultWithAnd(List<SearchResultPage> left, List<SearchResultPage> right) {

    if (left == null) {
      left = new ArrayList<>();
    }

    if (!hasResults(right)) {
      return left;
    }

    // result pages which are not in both result sets are to be removed from
    // the left result set
    Map<SearchResultPage, String> searchResultPagesToRemoveFromLeftResult = new HashMap<>();

    for (SearchResultPage leftPage : left) {
      SearchResultPage matchingRightPage = contains(right, leftPage);

      if (matchingRightPage == null) {
        // leftPage does not exist in right result pages and will be removed
        // from the combined result
        searchResultPagesToRemoveFromLeftResult.put(leftPage, "");
      } else {
        // page exists in left and right result set - add hits from right page
        // to leftPage
        leftPage.addHits(matchingRightPage);
      }
    }

    for (SearchResultPage searchResultPageToRemove : searchResultPagesToRemoveFromLeftResult
        .keySet()) {
      left.remove(searchResultPageToRemove);
    }

    return left;
  }

  /**
   * Adds each right page whose pageId is not in left to the end of left, and adds the hits of a
   * shared page into the left copy. Left is changed in place and returned, with its original order
   * kept and new pages following in right's order.
   */
  private List<SearchResultPage> combineResultWithOr(List<SearchResultPage> left, List<SearchResultPage> right) {

    if (left == null) {
      left = new ArrayList<>();
    }

    if (!hasResults(right)) {
      return left;
    }

    // result pages in the right set which are not already in the left need to
    // be added
    for (SearchResultPage rightPage : right) {
      SearchResultPage matchingLeftPage = contains(left, rightPage);

      if (matchingLeftPage != null) {
        // page exists in left and right result set - add hits from right page
        // to leftPage
        matchingLeftPage.addHits(rightPage);
      } else {
        left.add(rightPage);
      }
    }
    return left;
  }

  /**
   * Linear scan that returns the list's own element with the same pageId, or null when the list is
   * null or empty or the probe has no pageId. Each merge therefore costs one scan per page on the
   * other side.
   */
  private SearchResultPage contains(List<SearchResultPage> resultPages, SearchResultPage searchResultPage) {

    if (resultPages == null) {
      return null;
    }

    int size = resultPages.size();

    if (size == 0) {
      return null;
    }

    String pageId = null;
    if (searchResultPage != null && searchResultPage.page != null && searchResultPage.page.pageId != null) {
      pageId = searchResultPage.page.pageId;
    }

    if (pageId == null) {
      return null;
    }

    for (SearchResultPage searchResultPageFromResult : resultPages) {
      if (searchResultPageFromResult.page != null && searchResultPageFromResult.page.pageId != null) {
        if (pageId.equals(searchResultPageFromResult.page.pageId)) {
          return searchResultPageFromResult;
        }
      }
    }

    return null;

  }

  private String getCleanQuery(String token) {
    // uses the simple artno query filtering mechanism to clean tokens
    return getArtnoQuery(token);
  }

  /**
   * Trims the query and keeps only letters and digits, so "  A-12/b " gives "A12b". Returns null
   * for null or blank input, and an empty string when no character qualifies, such as "--".
   */
  private String getArtnoQuery(String query) {
    if (query == null) {
      return null;
    }

    query = query.trim();
    if (query.length() == 0) {
      return null;
    }

    String resultQuery = "";
    for (int i = 0; i < query.length(); i++) {
      char c = query.charAt(i);
      if (isValidChar(c)) {
        resultQuery += c;
      }
    }

    return resultQuery;
  }

  private static boolean isValidChar(char c) {
    // Character.isAlphabetic exists only from API 19, so older devices use the category check
    // below.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // clean space and special chars
      if (!Character.isDigit(c) && !Character.isAlphabetic(c)) {
        return false;
      }
    } else {
      // clean space and special chars
      if (!Character.isDigit(c) && !isAlphabetic(c)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Counts a char as a letter when its Unicode general category is one of the letter categories or
   * LETTER_NUMBER.
   */
  private static boolean isAlphabetic(char c) {
    int characterCategoryType = Character.getType(c);

    switch (characterCategoryType) {
    case Character.UPPERCASE_LETTER:
    case Character.LOWERCASE_LETTER:
    case Character.TITLECASE_LETTER:
    case Character.MODIFIER_LETTER:
    case Character.OTHER_LETTER:
    case Character.LETTER_NUMBER: {
      return true;
    }
    }

    return false;
  }

  /**
   * Finds the page with this id in the last stored result and gathers the coordinate tuples of all
   * its hits into one list. Returns null when no search has succeeded yet or when the page is not
   * among the results.
   */
  public SearchHighlights getHighlights(String currentPageId) {
    if (currentPageId == null) {
      return null;
    }

    if (currentSearchResult == null) {
      return null;
    }

    if (currentSearchResult.resultPages == null) {
      return null;
    }

    for (SearchResultPage searchResultPage : currentSearchResult.resultPages) {
      if (currentPageId.equals(searchResultPage.page.pageId)) {
        List coordinateTuples = new ArrayList<>();
        for (SearchResultHit hit : searchResultPage.getSearchResultHits()) {
          coordinateTuples.addAll(hit.getCoordinateTuples());
        }
        return new SearchHighlights(coordinateTuples);
      }
    }

    return null;
  }

}
