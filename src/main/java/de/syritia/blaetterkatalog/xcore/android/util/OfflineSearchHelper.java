/*
 * Opens a prebuilt SQLite word index read-only and answers full-text lookups against its table
 * searchIndex, which comes in three column layouts. The constructor probes the file once with
 * detectDBVersion and stores the layout in dbVersion; every later query chooses its columns and
 * the name of its id column from that value. search turns a query into a LIKE or equality match,
 * reads the hits page by page and returns one SearchResultPage per page number. getSurroundingText
 * then takes one of those pages, reads the words around its hits and stores a highlighted snippet
 * in the page's htmlText.
 */
package de.syritia.blaetterkatalog.xcore.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import de.syritia.blaetterkatalog.android.codebase.app.http.IoUtils;
import de.syritia.blaetterkatalog.xcore.binding.OfflineSearchException;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultHit;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;

import app.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper class for using an offline search index.
 */
public class OfflineSearchHelper extends SQLiteOpenHelper {

  /**
   * DB v1.
   */
  public static final int DBVERSION_BKSEARCHV1 = 1;

  /**
   * DB v2.
   */
  public static final int DBVERSION_BKSEARCHV2 = 2;

  /**
   * DB v3.
   */
  public static final int DBVERSION_BKSEARCHV3 = 3;

  /**
   * Passed to the base helper as the schema version; since onCreate and onUpgrade do nothing, the
   * index file's tables are left as they are.
   */
  public static final int DATABASE_VERSION = 1;

  /**
   * Column names in searchIndex. The V3 layout has no id column, so its queries use SQLite's ROWID
   * in place of id.
   */
  private static final String COLUM_FIELD_PAGE = "pageNr";

  private static final String COLUMN_FIELD_COORDS = "coords";

  /**
   * Aliases produced by the MIN/MAX query in getCursorOnMinMaxPageIdQuery and read back in
   * getSurroundingText.
   */
  private static final String COLUMN_FIELD_MAXID = "max_id";

  private static final String COLUMN_FIELD_MINID = "min_id";

  private static final String COLUMN_FIELD_ID = "id";

  private static final String COLUMN_FIELD_WORD = "searchQuery";

  public static final int DEFAULT_LIMIT = 100;

  private static final String COL_HITCOUNT = "hitCount";

  /**
   * Set once by the constructor. It is -1 when detection fails, and then every query method
   * reaches its default branch and throws OfflineSearchException.
   */
  private final int dbVersion;

  /**
   * Constructor.
   * 
   * @param context
   * @param dbFile
   */
  public OfflineSearchHelper(Context context, File dbFile) {
    // With an absolute path the helper opens the given file directly, not a name under the app's
    // database directory.
    super(context, dbFile.getAbsolutePath(), null, DATABASE_VERSION);
    // detectDBVersion opens the same file through a separate helper just to probe it.
    this.dbVersion = detectDBVersion(context, dbFile);
  }

  /**
   * Nothing is created here: searchIndex must already exist in the file.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
    // Nothing to do.
  }

  /**
   * Routed to onCreate, which does nothing, so a version mismatch leaves the stored data
   * untouched.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    onCreate(db);
  }

  /**
   * The base class's onDowngrade throws by default; routing it to onUpgrade lets a file with a
   * higher stored version still be opened.
   */
  @Override
  public void onDowngrade(SQLiteDatabase db, int oldVersion,
          int newVersion) {
    onUpgrade(db, oldVersion, newVersion);
  }

  /**
   * Search with default limit of {@link #DEFAULT_LIMIT}, using leading and
   * trailing wildcards.
   * 
   * @see #search(String, boolean, boolean, int)
   * 
   * @param query
   * @return <code>never null</code>
   */
  public ArrayList<SearchResultPage> search(String query) {
    // Both wildcards turn "haus" into "%haus%", so the search matches any word containing the
    // query.
    return search(query, true, true, DEFAULT_LIMIT);
  }

  /**
   * Search in the offline index.
   * 
   * @param query
   *          <code>never null</code>
   * @param useLeadingWildcard
   * @param useTrailingWildcard
   * @param limit
   *          limit the total search results
   * @return <code>never null</code>
   */
  public ArrayList<SearchResultPage> search(String query,
          boolean useLeadingWildcard, boolean useTrailingWildcard, int limit) {
    SQLiteDatabase database;
    try {
      // Failure to open is rethrown as OfflineSearchException, the same exception every other
      // failure here uses.
      database = getReadableDatabase();
    } catch (SQLiteException e) {
      throw new OfflineSearchException(
              "Could not open offline search database.",
              e);
    }
    // A null or blank query throws here, before any cursor is opened.
    final String preparedQuery = prepareQuery(query, useLeadingWildcard,
            useTrailingWildcard);
    final ArrayList<SearchResultPage> resultPages = new ArrayList<SearchResultPage>();
    Cursor c = null;
    try {
      // Any wildcard switches the match from "=" to LIKE. The limit counts hit rows, not pages, so
      // 100 hits spread over 30 pages yield 30 result pages.
      c = createCursorOnSearchQuery(database,
              preparedQuery, (useLeadingWildcard || useTrailingWildcard),
              String.valueOf(limit), dbVersion);
      // On an empty result the cursor is already after the last row, so the loop is skipped and an
      // empty list is returned.
      c.moveToFirst();
      final int idIndex = getColumnIndexForFieldFromCursor(
              COLUMN_FIELD_ID,
              c, dbVersion);
      final int wordIndex = getColumnIndexForFieldFromCursor(
              COLUMN_FIELD_WORD,
              c, dbVersion);
      final int pageNrIndex = getColumnIndexForFieldFromCursor(
              COLUM_FIELD_PAGE,
              c, dbVersion);
      // Under V1 no coords column is selected, so this index is -1 and each hit gets null
      // coordinates.
      final int coordsIndex = getColumnIndexForFieldFromCursor(
              COLUMN_FIELD_COORDS, c, dbVersion);
      // Hits are grouped by their pageNr string. HashMap loses the SQL row order, so the list is
      // sorted again below.
      final Map<String, SearchResultPage> pageMap = new HashMap<String, SearchResultPage>();
      while (!c.isAfterLast()) {
        String pageId = c.getString(pageNrIndex);
        // Rows with a null or blank page number are skipped and produce no hit.
        if (nullOrEmpty(pageId)) {
          c.moveToNext();
          continue;
        }
        SearchResultPage page = pageMap.get(pageId);
        if (page == null) {
          // The page keeps the trimmed query, lowercased and without wildcards. getSurroundingText
          // matches lowercased words against originalQuery.
          page = new SearchResultPage(new Page(-1,
                  pageId, null, null), query.trim().toLowerCase());
          pageMap.put(pageId, page);
        }
        SearchResultHit hit = createResultHitFromCursorPosition(c,
                idIndex,
                wordIndex, coordsIndex);
        page.addHit(hit);
        c.moveToNext();
      }
      resultPages.addAll(pageMap.values());
      // Orders the pages by SearchResultPage's own natural ordering.
      Collections.sort(resultPages);
    } finally {
      // Closes the cursor even when reading a row throws.
      IoUtils.closeQuietly(c);
    }
    return resultPages;
  }

  /**
   * Looks up a column and decides, per layout, which missing columns are allowed: V1 may lack
   * coords and V3 may lack id, each giving -1. Any other missing column, and every missing column
   * under V2, throws.
   */
  private static int getColumnIndexForFieldFromCursor(String field,
          Cursor c, int dbVersion) throws OfflineSearchException {
    if (nullOrEmpty(field)) {
      throw new OfflineSearchException(
              "Invalid field-name to retrieve an index from.");
    }
    if (c == null) {
      throw new OfflineSearchException("Invalid result cursor.");
    }
    switch (dbVersion) {
    case DBVERSION_BKSEARCHV1:
      try {
        return c.getColumnIndexOrThrow(field);
      } catch (IllegalArgumentException e) {
        if (!COLUMN_FIELD_COORDS.equals(field)) {
          throw new OfflineSearchException(
                  "Could not determine column-index for field-name: '"
                          + field + "'.", e);
        }
        return -1;
      }
    case DBVERSION_BKSEARCHV2:
      try {
        return c.getColumnIndexOrThrow(field);
      } catch (IllegalArgumentException e) {
        throw new OfflineSearchException(
                "Could not determine column-index for field-name: '"
                        + field + "'.", e);
      }
    case DBVERSION_BKSEARCHV3:
      try {
        return c.getColumnIndexOrThrow(field);
      } catch (IllegalArgumentException e) {
        if (!COLUMN_FIELD_ID.equals(field)) {
          throw new OfflineSearchException(
                  "Could not determine column-index for field-name: '"
                          + field + "'.", e);
        }
        return -1;
      }
    default:
      throw new OfflineSearchException("Invalid db-version: " + dbVersion);
    }
  }

  private static SearchResultHit createResultHitFromCursorPosition(
          Cursor cursorAtPosition, int colIndexId, int colIndexWord,
          int colIndexCoords) {
    if (cursorAtPosition == null) {
      throw new OfflineSearchException("Invalid result cursor.");
    }

    // A negative index means the column is absent, giving id -1 or null coordinates instead of a
    // cursor read.
    SearchResultHit hit = new SearchResultHit(
            colIndexId >= 0 ? cursorAtPosition.getInt(colIndexId) : -1,
            cursorAtPosition.getString(colIndexWord),
            colIndexCoords >= 0 ? SearchResultHit.createCoordsFromString(cursorAtPosition
                    .getString(colIndexCoords)) : null);
    return hit;
  }

  private static Cursor createCursorOnSearchQuery(SQLiteDatabase database,
          String word, boolean isWildcardSearch, String limit, int dbVersion)
          throws OfflineSearchException {
    if (database == null) {
      throw new OfflineSearchException("No valid database handle.");
    }
    if (nullOrEmpty(word)) {
      throw new OfflineSearchException("No valid query");
    }

    // Builds for example "searchQuery like ?" with the argument "%haus%"; the word is bound as an
    // argument, not pasted into the SQL.
    String selection = COLUMN_FIELD_WORD
            .concat(isWildcardSearch ? " like " : " = ").concat("?");

    String[] selectionArgs = new String[] { word };

    String[] selects = null;

    switch (dbVersion) {
    case DBVERSION_BKSEARCHV1:
      selects = new String[] { COLUMN_FIELD_ID, COLUMN_FIELD_WORD, COLUM_FIELD_PAGE };
      break;
    case DBVERSION_BKSEARCHV2:
      selects = new String[] { COLUMN_FIELD_ID, COLUMN_FIELD_WORD, COLUM_FIELD_PAGE,
              COLUMN_FIELD_COORDS };
      break;
    case DBVERSION_BKSEARCHV3:
      // Aliasing ROWID as id lets search find an id column under V3 as well.
      selects = new String[] { "ROWID as ".concat(COLUMN_FIELD_ID),
              COLUMN_FIELD_WORD, COLUM_FIELD_PAGE, COLUMN_FIELD_COORDS };
      break;
    default:
      throw new OfflineSearchException("Unknown dbVersion for offline-query: "
              + dbVersion);
    }

    final String sortOrder = COLUM_FIELD_PAGE + " ASC";
    // Turns "100" into "0,100", which is offset 0 and at most 100 rows.
    limit = "0,".concat(limit);
    try {
      final Cursor c = database.query("searchIndex", selects, selection,
              selectionArgs, null, null, sortOrder, limit);
      return c;
    } catch (SQLiteException e) {
      throw new OfflineSearchException(
              "Unable to create offline search query.", e);
    }
  }

  private static String prepareQuery(String query,
          boolean useLeadingWildcard, boolean useTrailingWildcard)
          throws OfflineSearchException {
    if (nullOrEmpty(query)) {
      throw new OfflineSearchException("Query is empty");
    }
    // Trims before adding wildcards: " Haus " with both flags becomes "%Haus%". In SQLite, LIKE
    // ignores ASCII case, while "=" is case-sensitive.
    final StringBuilder builder = new StringBuilder(query.trim());
    if (useLeadingWildcard) {
      builder.insert(0, "%");
    }
    if (useTrailingWildcard) {
      builder.append("%");
    }
    return builder.toString();
  }

  private static boolean nullOrEmpty(String s) {
    // A whitespace-only string counts as empty.
    return s == null || s.trim().length() <= 0;
  }

  /**
   * Reads the word column of one page's rows whose id (ROWID under V3) lies within the inclusive
   * bounds minId and maxId.
   */
  private static Cursor createCursorOnSurroundingTextQuery(
          SQLiteDatabase database, String pageNr, String minId, String maxId,
          int dbVersion) throws OfflineSearchException {
    if (database == null) {
      throw new OfflineSearchException("No valid database handle.");
    }
    if (nullOrEmpty(pageNr)) {
      throw new OfflineSearchException(
              "No valid pageNr for surrounding text query");
    }
    if (nullOrEmpty(minId)) {
      throw new OfflineSearchException(
              "No valid lowerBound for surrounding text query.");
    }
    if (nullOrEmpty(maxId)) {
      throw new OfflineSearchException(
              "No valid upperBound for surrounding text query.");
    }

    String[] selects = new String[] { COLUMN_FIELD_WORD };
    String selection = null;
    switch (dbVersion) {
    case DBVERSION_BKSEARCHV1:
    case DBVERSION_BKSEARCHV2:
      selection = COLUM_FIELD_PAGE + " = ? AND " + COLUMN_FIELD_ID + " >= ? " + "AND " + COLUMN_FIELD_ID + " <= ?";
      break;
    case DBVERSION_BKSEARCHV3:
      selection = COLUM_FIELD_PAGE + " = ? AND ROWID >= ? AND " + "ROWID <= ?";
      break;
    default:
      throw new OfflineSearchException("Unknown dbVersion for offline-query: "
              + dbVersion);
    }
    String[] selectionArgs = new String[] { pageNr, minId, maxId };

    final String sortOrder = COLUM_FIELD_PAGE + " ASC";
    try {
      final Cursor c = database.query("searchIndex", selects, selection,
              selectionArgs, null, null, sortOrder);
      return c;
    } catch (SQLiteException e) {
      throw new OfflineSearchException(
              "Unable to create offline search query.", e);
    }
  }

  /**
   * Returns a single aggregate row holding the smallest and largest row id on the page, as min_id
   * and max_id.
   */
  private static Cursor getCursorOnMinMaxPageIdQuery(SQLiteDatabase database,
          SearchResultPage page, int dbVersion) {
    String[] selects = null;
    switch (dbVersion) {
    case DBVERSION_BKSEARCHV1:
    case DBVERSION_BKSEARCHV2:
      selects = new String[] { "MIN(id) as min_id", "MAX(id) as max_id" };
      break;
    case DBVERSION_BKSEARCHV3:
      selects = new String[] { "MIN(ROWID) as min_id", "MAX(ROWID) as max_id" };
      break;
    default:
      throw new OfflineSearchException("Unknown db-Version: " + dbVersion);
    }

    try {
      // Same column as COLUM_FIELD_PAGE, written out directly.
      final String sel =  "pageNr = ?";
      String[] selArgs = new String[] { page.page.pageId };
      final Cursor c = database.query("searchIndex", selects, sel, selArgs,
              null, null, null);
      return c;
    } catch (SQLiteException e) {
      throw new OfflineSearchException(
              "Unable to create min/max page-id query.", e);
    }
  }

  /**
   * Reads the surrounding text of the hits in the specified
   * {@link SearchResultPage} from the database and sets the {@link SearchResultPage#htmlText}.
   * 
   * @param page <code>never null</code>
   * @param minCount
   */
  public void getSurroundingText(SearchResultPage page, int minCount) {
    SQLiteDatabase database;
    try {
      database = getReadableDatabase();
    } catch (SQLiteException e) {
      throw new OfflineSearchException(
              "Could not open offline search database.",
              e);
    }
    page.getMinHitId();
    page.getMaxHitId();

    int pageMinId = 0;
    int pageMaxId = 0;

    Cursor c = null;
    try {
      c = getCursorOnMinMaxPageIdQuery(database, page,
              dbVersion);
      // An aggregate without GROUP BY always yields exactly one row, so moveToFirst lands on it.
      c.moveToFirst();
      final int minIndex = getColumnIndexForFieldFromCursor(
              COLUMN_FIELD_MINID,
              c, dbVersion);
      final int maxIndex = getColumnIndexForFieldFromCursor(
              COLUMN_FIELD_MAXID,
              c, dbVersion);
      pageMinId = c.getInt(minIndex);
      pageMaxId = c.getInt(maxIndex);
    } finally {
      IoUtils.closeQuietly(c);
    }
    // The window is centred on the smallest hit id and clamped to the page's own ids. With page
    // ids 100..300, min hit 120 and minCount 5, low is max(100, 110) = 110 and high is min(300,
    // 130) = 130.
    String low = String.valueOf(Math.max(pageMinId,
            page.getMinHitId() - (2 * minCount)));
    String high = String.valueOf(Math.min(pageMaxId, page.getMinHitId()
            + (2 * minCount)));

    try {
      // Reuses c; the first cursor was already closed in the finally block above.
      c = createCursorOnSurroundingTextQuery(database,
              page.page.pageId, low, high, dbVersion);
      c.moveToFirst();
      final int wordIndex = getColumnIndexForFieldFromCursor(
              COLUMN_FIELD_WORD,
              c, dbVersion);
      final List<String> words = new ArrayList<String>();
      while (!c.isAfterLast()) {
        String word = c.getString(wordIndex);
        // Matches when the lowercased word contains the query anywhere: with the query "haus",
        // "Hauses" becomes "<b>Hauses</b>".
        if (word.toLowerCase().contains(page.originalQuery)) {
          word = "<b>" + word + "</b>";
        }
        words.add(word);
        c.moveToNext();
      }

      // Tracks, per word, whether it appears in the snippet; every word starts out visible.
      final List<Boolean> showList = new ArrayList<Boolean>(words.size());
      for (int i = 0; i < words.size(); i++) {
        showList.add(Boolean.valueOf(true));
      }
      // Index of the last highlighted word, the anchor for the snippet. It also moves to a merged
      // word that picks up the bold.
      int lastBoldWord = -1;
      for (int i = 0; i < words.size(); i++) {
        String word = words.get(i);
        boolean isStrong = false;
        // Tags are stripped from a local copy only, so the comparisons below see plain text while
        // words keeps its markup.
        if (word.startsWith("<b>")) {
          lastBoldWord = i;
          isStrong = true;
          word = word.substring(3);
        }
        if (word.endsWith("</b>")) {
          word = word.substring(0, word.length() - 4);
        }
        if (Boolean.TRUE.equals(showList.get(i))) {
          showList.set(i, true);
        }
        // indexOf > 0 requires a hyphen after the first character. For "Haus-", "tür", "Haus-tür",
        // "Haustür", the third word equals the fourth once hyphens are removed, so it is hidden;
        // "tür" is hidden because "Haus-tür" ends with it and "Haus-" because it starts it,
        // leaving only "Haustür".
        if (word.indexOf("-") > 0) {
          if (i < words.size() - 1) {
            String nextWord = words.get(i + 1);
            if (nextWord.startsWith("<b>")) {
              isStrong = true;
              nextWord = nextWord.substring(3);
              lastBoldWord = i + 1;
            }
            if (nextWord.endsWith("</b>")) {
              nextWord = nextWord.substring(0, nextWord.length() - 4);
            }
            if (nextWord.replaceAll("-", "").equals(
                    word.replaceAll("-", ""))) {
              showList.set(i, false);
              showList.set(i + 1, true);
              if (i > 0) {
                String prevWord = words.get(i - 1);
                if (prevWord.startsWith("<b>")) {
                  isStrong = true;
                  prevWord = prevWord.substring(3);
                }
                if (prevWord.endsWith("</b>")) {
                  prevWord = prevWord.substring(0, prevWord.length() - 4);
                }
                if (word.endsWith(prevWord)) {
                  showList.set(i - 1, false);
                }
                if (i > 1) {
                  prevWord = words.get(i - 2);
                  if (prevWord.startsWith("<b>")) {
                    isStrong = true;
                    prevWord = prevWord.substring(3);
                  }
                  if (prevWord.endsWith("</b>")) {
                    prevWord = prevWord.substring(0, prevWord.length() - 4);
                  }
                  if (word.startsWith(prevWord)) {
                    showList.set(i - 2, false);
                  }
                }
              }
              // isStrong is set when this word or any of its neighbours checked above carried a
              // tag, so the word kept visible is wrapped in bold and the highlight is not lost
              // with the hidden parts.
              if (isStrong) {
                words.set(i + 1, "<b>" + nextWord + "</b>");
              }
            }
          }
        }
      }
      // The snippet always starts with "..."; no trailing ellipsis is added.
      final StringBuffer sb = new StringBuffer();
      sb.append("...");
      // Collect up to minCount visible words before and after the last highlighted word.
      int wordsShownBehind = 0;
      // Walk back from the last highlighted word until minCount visible words are counted or index
      // 0 is reached. Hidden words do not count.
      // No word holds the query (hits merged from another word): the snippet starts at the first.
      if (lastBoldWord < 0) {
        lastBoldWord = 0;
      }
      // With minCount 2, anchor 5 and every word visible, the walk counts 5 and 4 and stops at 3,
      // and the forward walk counts 5 and 6 and stops at 7. Words 3 to 6 are used: two before the
      // anchor, the anchor and one after it.
      int low2 = lastBoldWord;
      while (low2 > 0 && wordsShownBehind < minCount) {
        if (Boolean.TRUE.equals(showList.get(low2))) {
          wordsShownBehind++;
        }
        low2--;
      }
      int high2 = lastBoldWord;
      int wordsShownAhead = 0;
      while (high2 < words.size() && wordsShownAhead < minCount) {
        if (Boolean.TRUE.equals(showList.get(high2))) {
          wordsShownAhead++;
        }
        high2++;
      }
      // Only visible words are joined, each with a leading space, so hidden ones inside the range
      // leave no gap.
      for (int k = low2; k < high2; k++) {
        if (Boolean.TRUE.equals(showList.get(k))) {
          sb.append(" ").append(words.get(k));
        }
      }
      page.htmlText = sb.toString();
    } finally {
      // Closes the second cursor whether or not building the snippet succeeds.
      IoUtils.closeQuietly(c);
    }

  }

  /**
   * Detect the db version of the database in the specified file.
   * 
   * @param context
   * @param dbFile
   * @return <code>one of</code> {@link #DBVERSION_BKSEARCHV1},
   *         {@link #DBVERSION_BKSEARCHV2}, {@link #DBVERSION_BKSEARCHV3},
   *         -1 on errors
   */
  public static int detectDBVersion(Context context, File dbFile) {
    // Returns -1 rather than throwing, leaving it to the query methods to reject the unknown
    // version.
    if (context == null) {
      return -1;
    }

    if (dbFile == null || !dbFile.isFile()) {
      return -1;
    }

    // A throwaway helper with empty callbacks, used only to open the file for probing.
    final SQLiteOpenHelper helper = new SQLiteOpenHelper(context,
            dbFile.getAbsolutePath(), null, 1) {

      @Override
      public void onCreate(SQLiteDatabase db) {
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }

      @Override
      public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      }

    };
    Cursor p = null;
    SQLiteDatabase database;
    try {
      database = helper.getReadableDatabase();
    } catch (SQLiteException e) {
      Logger.error(e, "Can't open sqlite-database at path: '%s'.",
              dbFile.getAbsolutePath());
      return -1;
    }

    // try v2.
    boolean isV2;

    try {
      // Each probe selects one layout's columns, and SQLite rejects a missing column with
      // SQLiteException before any row is read, so the word "test" only needs to compile. V2 is
      // tried before V1 because a V2 table also has every column V1 asks for.
      p = database.query("searchIndex", new String[] {
              COLUMN_FIELD_ID, COLUMN_FIELD_WORD, COLUM_FIELD_PAGE,
              COLUMN_FIELD_COORDS }, COLUMN_FIELD_WORD + " = ?",
              new String[] { "test" }, null, null, null);
      isV2 = true;
      Logger.info("SQLite offline index is V2.");
      // The database is closed only on success, since a failed probe leaves it open for the next
      // one.
      IoUtils.closeQuietly(database);
    } catch (SQLiteException e) {
      Logger.info("SQLite offline index is not V2.");
      isV2 = false;
    } finally {
      // The cursor is closed whether the probe succeeded or threw.
      IoUtils.closeQuietly(p);
    }

    if (isV2) {
      return DBVERSION_BKSEARCHV2;
    }

    // try v1
    boolean isV1;

    try {
      // Reached only when coords is missing, so success means id, searchQuery and pageNr exist
      // without coords.
      p = database.query("searchIndex", new String[] { COLUMN_FIELD_ID,
              COLUMN_FIELD_WORD, COLUM_FIELD_PAGE }, COLUMN_FIELD_WORD + " = ?",
              new String[] { "test" }, null, null, null);
      isV1 = true;
      Logger.info("SQLite offline index is V1.");
      IoUtils.closeQuietly(database);
    } catch (SQLiteException e) {
      Logger.info("SQLite offline index is not V1.");
      isV1 = false;
    } finally {
      IoUtils.closeQuietly(p);
    }

    if (isV1) {
      return DBVERSION_BKSEARCHV1;
    }

    // try v3:
    boolean isV3;
    
    try {
      // Asks for no id column, which lets a table that has only ROWID pass.
      p = database.query("searchIndex", new String[] {
              COLUMN_FIELD_WORD, COLUM_FIELD_PAGE, COLUMN_FIELD_COORDS },
              COLUMN_FIELD_WORD + " = ?", new String[] { "test" }, null, null,
              null);
      isV3 = true;
      IoUtils.closeQuietly(database);
      Logger.info("SQLite offline index is V3.");
    } catch (SQLiteException e) {
      Logger.info("SQLite offline index is not V3.");
      isV3 = false;
    } finally {
      IoUtils.closeQuietly(p);
    }
    
    if (isV3) {
      return DBVERSION_BKSEARCHV3;
    }

    Logger.error("SQLite offline index is something unknown.");
    // Reached after all three probes fail. The database opened for probing is still open, and
    // closing the helper releases it.
    helper.close();
    return -1;
  }
}
