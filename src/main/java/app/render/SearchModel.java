/*
 * Runs a text search over the catalog and turns its result into per-page highlight rectangles.
 * load starts an asynchronous fetch of the search URL. Callers then poll availableOrOnlineError
 * and parseOnlineOrTryOffline until the XML has been parsed into searchResult and
 * searchResultPages, or until a fetch error, parse error or error result code switches to an
 * offline search. With a result in place, handleHighlightsForPage is polled per page to build a
 * highlight URL, load it and parse it, and getHighlightsForPage returns the rectangles. The done
 * and error flags are shared by all these steps, and getProperty, invokeMethod and listProperties
 * expose fields and methods to script code by name.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OfflineSearch;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.SearchResult;
import de.syritia.blaetterkatalog.xcore.binding.SearchResultPage;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import runtime.lang.WrappedException;

/**
 * Contains every information about the result of remote and or local search in
 * the document
 */
public final class SearchModel extends ScriptObject {

    /**
     * Request URL as built by load; buildHighlightUrlForPage also resolves relative highlight URLs
     * against it.
     */
    private String                                 searchUrl           = null;

    /**
     * Query id taken from the parsed result or from setSearchResult; it fills the session and
     * query placeholders of highlight URLs.
     */
    private String                                 searchSessionId;
    /**
     * Keys are the page ids of result pages and every value is an empty string, so only the
     * presence of a key matters: a lookup converted to a string is non-null only for a hit page.
     */
    private DataMap                                     searchResultPages   = null;
    public SearchResult                            searchResult        = null;

    private String                                 query               = null;
    /**
     * Set once a result is final; hasError also sets it whenever error is set.
     */
    private boolean                                done                = false;
    /**
     * Set only by searchOffline, when the offline search returns no result.
     */
    private boolean                                error               = false;

    public OfflineSearch                           offlineSearch;
    private CatalogModel                           catalogModel;

    /**
     * Asynchronous string loader created by load; it stays null until load runs.
     */
    private StringReader                           reader;
    /**
     * Highlight loaders keyed by page index, created lazily by handleHighlightsForPage and
     * released by shutdown.
     */
    private PageMap                        highlights;
    /**
     * Starts true and is cleared as soon as searchOffline runs; scripts read it as _isOnline.
     */
    private boolean                                m_IsOnLine;

    /**
     * True if the online search result reported an error code
     */
    private boolean                                m_OnlineSearchError;

    /**
     * Create search model
     * 
     * @param catalogModel
     *            current catalog model
     */
    public SearchModel(CatalogModel catalogModel) {
        this.catalogModel = catalogModel;
        this.highlights = new PageMap();

        // A new model assumes an online search until a fetch or parse failure switches it to
        // offline.
        m_IsOnLine = true;
        m_OnlineSearchError = false;
    }

    /**
     * Stop search and clear memory
     */
    public void shutdown() {
        // Drops the query, result and catalog references; the model cannot build highlight URLs
        // after this.
        this.query = null;
        this.searchResult = null;
        this.searchResultPages = null;
        this.catalogModel = null;
        this.searchUrl = null;
        
        // The key iterator is driven through script-style hasNext/next calls, and each cached
        // PageSearchHighlights is released before the map itself is dropped.
        Object keys = this.highlights.keys();
        while (ValueConverter.toBoolean(ValueConverter.callMethod(keys, "hasNext", null))) {
            int key = ValueConverter.toInt(ValueConverter.callMethod(keys, "next", null));
            ((PageSearchHighlights) highlights.get(key)).release();
        }
        this.highlights = null;
    }

    /**
     * @param currentPage
     *            page to load the highlights for
     * @return true if search api doesnt get any more data
     */
    public boolean handleHighlightsForPage(final PageModel currentPage) {
        // false here means there is nothing to load yet: no page, no result, or no map of hit
        // pages.
        if (currentPage == null)
            return false;

        if (this.searchResult == null)
            return false;

        if (this.searchResultPages == null)
            return false;

        // Hits are looked up by page number, while the highlight cache below is keyed by page
        // index.
        String pageName = currentPage.pageNumber;

        // A page without hits has no highlights to fetch, so it counts as finished at once.
        if (ValueConverter.toStr(this.searchResultPages.get(pageName)) == null) {
            return true;
        }

        PageSearchHighlights ph = (PageSearchHighlights) this.highlights
                .get(currentPage.pageIndex);

        // Only the first call for a page index creates the loader and starts the request; later
        // calls reuse the cached loader and just check its state.
        if (ph == null) {
            ph = new PageSearchHighlights(pageName, this);
            this.highlights.put(currentPage.pageIndex, ph);

            String highlightUrl = buildHighlightUrlForPage(pageName);
            ph.load(highlightUrl);
        }

        // true once the loader is done, or right after its data has been parsed; false means the
        // data is still on its way and the caller should poll again.
        if (ph.isDone()) {
            return true;
        }

        if (ph.available()) {
            ph.parse();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces some parameter from the url
     * 
     * @param pageId
     *            page number
     * @return the new url
     */
    private String buildHighlightUrlForPage(final String pageId) {
        // Stays null, and null is returned, when there is no result or no highlight URL is
        // configured anywhere.
        String url = null;

        Log.debug("SearchModel", "build highlight url for page " + pageId);

        if (this.searchResult == null) {
            Log.debug("SearchModel",
                    "invalid state - cannot load highlights as there is no search result");
            return null;
        }

        // The application config URL takes precedence; a null or empty value falls back to the
        // catalog model's highlight URL.
        final ApplicationConfig cfg = Application.getConfig();

        url = cfg.getSearchHighlightUrl();
        if (url == null || url.length() == 0) {
            url = this.catalogModel.getSearchHighlightUrl();
            Log.debug("SearchModel",
                    "no highlight config - fallback to catalog.xml: " + url);
        }

        if (url == null) {
            Log.warn("SearchModel",
                    "unable to load highlights as highlight_url is missing in config and catalog.xml");
            return null;
        }

        // Absolute http or https URLs skip the resolution below and only get their placeholders
        // filled in.
        if (!UrlTemplate.startsWith(url, "http://")
                && !UrlTemplate.startsWith(url, "https://")) {
            Log.debug("SearchModel",
                    "highlight url not absolute - check for phplucene replacement "
                            + url);
            // old phplucene installation?
            int phpPos = Strings.indexOf(this.searchUrl, "/search.php", null);
            int jspPos = Strings.indexOf(this.searchUrl, "/search.jsp", null);
            if (phpPos >= 0) {
                if (UrlTemplate.startsWith(url, "/")) {
                    url = UrlTemplate.getHostUrl(this.searchUrl) + url;
                } else if (ValueConverter.isEqual(UrlTemplate.getBasePath(this.searchUrl),
                        UrlTemplate.getBasePath(url))) {
                    url = UrlTemplate.getHostUrl(this.searchUrl) + "/" + url;
                } else {
                    url = Strings.substring(this.searchUrl, 0, phpPos + 1) + url;
                }
            } else if (jspPos >= 0) {

                // With a "/search.jsp" search URL, any highlight URL that mentions details.php is
                // replaced by a details.jsp template carrying session and page placeholders,
                // placed in the same directory as search.jsp.
                if (Strings.indexOf(url, "details.php", null) >= 0) {
                    url = Strings.substring(this.searchUrl, 0, jspPos + 1)
                            + "details.jsp;jsessionid=(*search_session*)"
                            + "?pageid=(*page_id*)";
                } else if (UrlTemplate.startsWith(url, "/")) {
                    url = UrlTemplate.getHostUrl(this.searchUrl) + url;
                } else if (ValueConverter.isEqual(UrlTemplate.getBasePath(this.searchUrl),
                        UrlTemplate.getBasePath(url))) {
                    url = UrlTemplate.getHostUrl(this.searchUrl) + "/" + url;
                } else {
                    url = Strings.substring(this.searchUrl, 0, jspPos + 1) + url;
                }
            } else {
                // Any other search URL: a URL starting with "/" is put after the host, and any
                // other URL is put after the search URL's host and base path.
                if (UrlTemplate.startsWith(url, "/")) {
                    url = UrlTemplate.getHostUrl(this.searchUrl) + url;
                } else {

                    // A relative details.php URL is swapped for the catalog model's highlight URL
                    // when that exists, and the result is still prefixed below.
                    if (UrlTemplate.startsWith(url, "details.php")) {
                        // fall back to the highlight url from catalog.xml
                        String fallUrl = catalogModel.getSearchHighlightUrl();
                        if (fallUrl != null) {
                            url = fallUrl;
                        }
                    }

                    url = UrlTemplate.getHostUrl(this.searchUrl)
                            + UrlTemplate.getBasePath(this.searchUrl) + url;
                }

                // Only this branch adds a queryID parameter when none is present; its placeholder
                // is filled with the session id just below.
                if (Strings.indexOf(url, "queryID", null) < 0)
                    url = url + "&queryID=[extvar.queryid]";

            }
        }

        // Each placeholder is replaced at its first occurrence only. The three session-style
        // placeholders all receive searchSessionId, and both page placeholders receive pageId, so
        // "...?pageid=(*page_id*)" with page "12" becomes "...?pageid=12".
        url = UrlTemplate.replaceFirst(url, "(*search_session*)",
                this.searchSessionId);
        url = UrlTemplate.replaceFirst(url, "[extvar.jsessionid]",
                this.searchSessionId);
        url = UrlTemplate.replaceFirst(url, "[extvar.queryid]",
                this.searchSessionId);
        url = UrlTemplate.replaceFirst(url, "(*page_id*)", pageId);
        url = UrlTemplate.replaceFirst(url, "(*page*)", pageId);
        url = UrlTemplate.replaceFirst(url, "(*catalog_id*)",
                cfg.getCatalogIdentifier());

        Log.debug("SearchModel", "highlight url: " + url);

        return url;
    }

    /**
     * @param currentPage
     *            page to get the highlights for
     * @return required data
     */
    public Rectangle[] getHighlightsForPage(final PageModel currentPage) {
        // A missing page or a missing loader yields null, unlike a page without hits or a failed
        // loader, which yield an empty array.
        if (currentPage == null) {
            Log.warn("SearchModel", "unexpected error - no page");
            return null;
        }

        String pageName = currentPage.pageNumber;

        // Expects searchResultPages to have been filled by a parse, which handleHighlightsForPage
        // checks before it starts a loader.
        final boolean isHighlightedPage = ValueConverter.toStr(this.searchResultPages
                .get(pageName)) != null;
        if (!isHighlightedPage)
            return new Rectangle[0];

        final PageSearchHighlights ph = (PageSearchHighlights) this.highlights
                .get(currentPage.pageIndex);
        if (ph == null) {
            Log.warn("SearchModel", "unexpected error - no highlights");
            return null;
        }

        // A failed loader is removed from the cache, so the next handleHighlightsForPage call for
        // this page creates a new one and requests it again.
        if (ph.hasError()) {
            Log.warn("SearchModel", "highlight has error - no highlights");

            this.highlights.remove(currentPage.pageIndex);

            return new Rectangle[0];
        }

        // Returns the rectangle array held by the loader, as parse left it.
        return ph.highlights;
    }

    /**
     * @param searchQuery
     *            the search query
     * @param searchUrl
     *            url of the search service
     * @param addSearchUrl
     *            true to append the query to the search url
     */
    public void load(final String searchQuery, final String searchUrl,
            final boolean addSearchUrl) {
        // The query is kept for a later offline search, which runs on the same text.
        this.query = searchQuery;
        if (addSearchUrl) {
            this.searchUrl = searchUrl + searchQuery;
        } else {
            this.searchUrl = searchUrl;
        }

        Log.debug("SearchModelParser", "start loading search from "
                + this.searchUrl);

        // Only starts the request; its progress is polled through reader.available and
        // reader.hasError.
        reader = FileLoaderFactory.getFileLoader().loadString(this.searchUrl,
                1);
    }

    /**
     * @return true if the search is finished or has failed
     */
    public boolean isDone() {
        // A failed search also counts as done; the hasError call marks it done as a side effect.
        if (this.done) {
            return true;
        } else {
            return this.hasError();
        }
    }

    /**
     * @return true if the search failed; the search is marked as done then
     */
    public boolean hasError() {
        // Setting done here means that once error is set, isDone returns true and
        // parseOnlineOrTryOffline returns false without trying again.
        if (this.error) {
            done = true;
        }
        return this.error;
    }

    /**
     * Start offline search
     * 
     * @return true if the offline search failed too
     */
    private boolean searchOffline() {
        // Called when the online fetch, its parse or its result code failed; the model counts as
        // offline from here on.
        m_IsOnLine = false;
        Log.debug("SearchModel",
                "Online search failed - try offline now");

        // A fresh OfflineSearch is created on each call and kept in offlineSearch for scripts to
        // read.
        offlineSearch = new OfflineSearch();
        SearchResult r = offlineSearch.search(this.query);
        if (r != null) {
            // If the offline result has no result pages, updateSearchResultPageModel returns null,
            // which leaves searchResult null while error stays false.
            searchResult = updateSearchResultPageModel(r);
            error = false;
        } else {
            Log.debug("SearchModel",
                    "Offline search failed too");
            error = true;
        }
        // The search is final in both branches, and the return value is the error flag.
        this.done = true;
        return this.error;
    }

    /**
     * Fullfil searchresultpage with page model structure
     * 
     * @param sr
     *            searchresult
     * @return updated searchresult itself
     */
    private SearchResult updateSearchResultPageModel(final SearchResult sr) {
        // null resultPages returns null and leaves the existing page map as it is.
        if (sr.resultPages == null) {
            return null;
        }
        // The page map is rebuilt from the offline hits alone.
        this.searchResultPages = new DataMap();
        for (SearchResultPage page : sr.resultPages) {
            Page dataPage = page.page;
            // Each offline page id is matched to a catalog page; ids with no match are skipped and
            // do not become hit pages.
            Page modelPage = this.catalogModel
                    .getExternalPageById(dataPage.getPageId());
            if (modelPage == null) {
                Log.debug("SearchModel",
                        "unable to find offline result pageid "
                                + dataPage.getPageId());
                continue;
            }

            // update foreign object
            dataPage.pageIndex = modelPage.pageIndex;
            dataPage.pageName = modelPage.pageName;
            dataPage.thumbUrl = modelPage.thumbUrl;

            // page.page is the same object as dataPage, so the key is the offline page id.
            this.searchResultPages.put(page.page.pageId, "");
        }

        return sr;
    }

    /**
     * Check if result is in memory.
     * 
     * @return true if the search is done, the online search failed or the
     *         result is available
     */
    public boolean availableOrOnlineError() {
        // true also means "go on to parseOnlineOrTryOffline", which handles every one of these
        // states.
        if (this.done) {
            return true;
        }
        // false before load has been called, since there is nothing to wait for.
        if (this.reader == null) {
            return false;
        }

        // A failed fetch counts as ready because the offline fallback can run at once.
        if (this.reader.hasError()) {
            // Online Search wasn't possible. Success of Offline search now must
            // be tested
            return true;
        }

        boolean available = this.reader.available();
        return available;
    }

    /**
     * If online search was not requestable, do offline search. Parse data
     * 
     * @return false while the result is not loaded yet or the search has
     *         already failed
     */
    public boolean parseOnlineOrTryOffline() {
        // hasError runs first, so a search whose offline fallback failed is marked done and
        // reports false.
        if (this.hasError()) {
            return false;
        }

        if (this.done) {
            return true;
        }

        // A failed fetch goes straight to the offline search, and its error flag is returned.
        if ((this.reader != null) && (this.reader.hasError())) {
            // Online Search wasn't possible. Success of Offline search now must
            // be tested
            return this.searchOffline();
        }

        // Not loaded yet: false tells the caller to poll again.
        if (!this.reader.available()) {
            return false;
        }

        {
            // The reader buffer is cleared after parsing, so this text is parsed only once.
            String errorInfo = this.parseXml(this.reader.getString());
            this.reader.clear();
            // Any parse problem falls back to the offline search, which replaces whatever parseXml
            // had set.
            if (errorInfo != null) {
                Log.warn(
                        "SearchModel",
                        "error parsing searchresult: "
                                + errorInfo);
                return this.searchOffline();
            }

            // The XML parsed, but its result code flagged an error and no hit page matched a
            // catalog page, so the offline search replaces the online result.
            if (m_OnlineSearchError)
                return this.searchOffline();
        }

        this.done = true;
        return true;
    }

    /**
     * Parse xml result
     * 
     * @param xml
     *            the xml string
     * 
     * @return null if no errors occured, else a description of the error
     */
    private String parseXml(final String xml) {
        // Returned when parsing yields no document at all.
        final String invalidResult = "xml";

        if (xml == null) {
            return "missing search result xml";
        }


        final XmlNode node;


        Log.debug("SearchModelParser",
                "start parsing search result xml: " + xml);

        {

            XmlDocument doc = null;
            // A throwable whose value, unwrapped from WrappedException when wrapped, is a String
            // becomes the "xml parse error" text; any other throwable is rethrown wrapped. The
            // error is recorded on the thread first in both cases.
            try {
                doc = XmlDocument.parse(xml);
            } catch (Throwable error) {
                ThreadErrorHolder.setThreadError(error);
                Object eValue2;
                if (error instanceof WrappedException) {
                    WrappedException eError2;
                    eError2 = (WrappedException) error;
                    eValue2 = eError2.value;
                } else {
                    eValue2 = error;
                }
                if (eValue2 instanceof String) {
                    ValueConverter.toStr(eValue2);
                    return "xml parse error";
                } else {
                    throw WrappedException.wrap(error);
                }
            }

            if (doc == null) {

                return invalidResult;
            }

            // Only the first element of the document is examined.
            node = new XmlNode(doc.firstElement());
            Log.debug("SearchModelParser",
                    "start parsing fast xml " + node.getName());
        }

        // The root must be named searchresults; anything else is reported with its actual name.
        if (!ValueConverter.isEqual(node.getName(), "searchresults")) {

            return "content node error: " + node.getName();
        }

        try {
            final String queryId;
            /* version number */
            String version = "0";

            // version defaults to "0" when the node is absent.
            if (node.hasNode.resolve("version")) {
                version = node.node.resolve("version").getInnerData();
            }

            // queryID, time and hits are required, and a missing one is reported by its node name,
            // e.g. "hits".
            if (!node.hasNode.resolve("queryID")) {

                return "queryID";
            }

            if (!node.hasNode.resolve("time")) {

                return "time";
            }

            if (!node.hasNode.resolve("hits")) {

                return "hits";
            }

            // result code
            int resultCode = 0;
            // code is optional and defaults to 0.
            if (node.hasNode.resolve("code")) {
                resultCode = ValueConverter.toInt(NumberParser.parseInt(node.node.resolve("code").getInnerData()));
                Log.debug("SearchModelParser",
                        "resultcode: " + resultCode);
            }
            // An errors node without a code forces code 400, so legacy error responses are also
            // treated as failed.
            if (node.hasNode.resolve("errors")) {
                Log.debug("SearchModelParser",
                        "old search fallback - have result errors");
                if (resultCode == 0) {
                    resultCode = 400;
                }
            }
            // Any code of 100 or more flags an online error. A result page that matches a catalog
            // page clears the flag again, so a code of 400 with no matching page leads to the
            // offline search.
            if (resultCode >= 100) {
                m_OnlineSearchError = true; // now try offline search
            }

            queryId = node.node.resolve("queryID").getInnerData();
            double time = NumberParser.parseDouble(node.node.resolve("time").getInnerData());

            // Values over 60 are taken as milliseconds, e.g. 1500 becomes 1.5 seconds.
            if (time > 60) {
                // got ms instead of s value
                time /= 1000;
            }

            // Stored before the pages are parsed, so highlight URLs use this query id.
            this.searchSessionId = queryId;
            int hits = ValueConverter.toInt(NumberParser.parseInt(node.node.resolve("hits").getInnerData()));

            Log.debug("SearchModelParser",
                    "search result: " + resultCode + " hits: " + hits
                            + "  time: " + ValueConverter.toStr(time));

            // pages stays null when there is no resultpages node; in that case the page map keeps
            // its previous value.
            SearchResultPage[] pages = null;
            if (node.hasNode.resolve("resultpages")) {
                XmlNode pageNodes = node.node.resolve("resultpages");

                if (pageNodes.hasNode.resolve("result")) {
                    int resultPages = 0;
                    {
                        // A first pass over the linked node list counts the results so that the
                        // array can be sized exactly.
                        ListNodeScriptable it = pageNodes.nodes.resolve("result").head;
                        while (it != null) {
                            it = it.next;
                            resultPages++;
                        }
                    }
                    Log.debug("SearchModelParser",
                            "search resultPages: " + resultPages);

                    pages = new SearchResultPage[resultPages];
                    // The page map is replaced only when result nodes exist.
                    this.searchResultPages = new DataMap();
                    int i = 0;
                    {
                        ListNodeScriptable it = pageNodes.nodes.resolve("result").head;
                        while (it != null) {
                            XmlNode pageNode = (XmlNode) it.item;
                            it = it.next;

                            String pageId = null;
                            int pageHits = 0;
                            String snippetText = null;

                            // Each attribute is optional: pageId stays null, pageHits stays 0 and
                            // snippetText stays null when it is absent.
                            if (pageNode.has.resolve("id")) {
                                pageId = pageNode.att.resolve("id");
                            }
                            if (pageNode.has.resolve(
                                    "hitsperpage")) {
                                pageHits = ValueConverter.toInt(NumberParser
                                        .parseInt(pageNode
                                                .att.resolve("hitsperpage")));
                            }
                            if (pageNode.has.resolve("text")) {
                                snippetText = pageNode.att.resolve("text");
                            }

                            Page page = this.catalogModel
                                    .getExternalPageById(pageId);
                            Log.debug("SearchModelParser",
                                    "search result page: " + i
                                            + " : "
                                            + NumberParser.toText(page) + " "
                                            + pageId + "  hitsperpage: "
                                            + pageHits);

                            // At least one hit that maps to a catalog page is enough to treat the
                            // online result as valid.
                            if (page != null) {
                                m_OnlineSearchError = false;
                                // we have more then 0 result pages so assume a
                                // valid result

                                pages[i] = new SearchResultPage(page, pageHits,
                                        snippetText);
                            } else {
                                // Unmatched hits still take their array slot, with a null page.
                                pages[i] = new SearchResultPage(null, pageHits,
                                        snippetText);
                            }
                            // The id is added as a hit page even when no catalog page matches it.
                            this.searchResultPages.put(pageId, "");

                            ++i;
                        }
                    }
                } else {
                    Log.debug("SearchModelParser",
                            "no result in resultpages");
                }
            } else {
                Log.debug("SearchModelParser",
                        "no resultpages");
            }

            // The result is built from the code, query id, hit count, version, time in seconds and
            // page array.
            this.searchResult = new SearchResult(resultCode, queryId, hits,
                    version, time, pages);

            return null;

        } catch (Throwable error) {
            // Same handling as the document parse above: String-valued errors become "xml parse
            // error" and everything else is rethrown.
            ThreadErrorHolder.setThreadError(error);
            Object eValue2;
            if (error instanceof WrappedException) {
                WrappedException eError2;
                eError2 = (WrappedException) error;
                eValue2 = eError2.value;
            } else {
                eValue2 = error;
            }
            if (eValue2 instanceof String) {
                ValueConverter.toStr(eValue2);
                return "xml parse error";
            } else {
                throw WrappedException.wrap(error);
            }
        }
    }

    /**
     * Names starting with "_" return field values; other names return a LuaMethodRef bound to this
     * object, which is later run through invokeMethod. Unknown names go to the superclass.
     */
    @Override
    public Object getProperty(final String name, final boolean fail,
            final boolean stopAtScriptObjects, final boolean stopAtProxies) {
        switch (name) {
        case "getOfflineSearch":
            return new LuaMethodRef(this, "getOfflineSearch");
        case "_searchResult":
            return this.searchResult; 
        case "getHighlightsForPage":
            return new LuaMethodRef(this, "getHighlightsForPage");
        case "_offlineSearch":
            return this.offlineSearch; 
        case "setSearchResult":
            return new LuaMethodRef(this, "setSearchResult");
        case "_error":
            return this.error; 
        case "_query":
            return this.query; 
        case "parseOnlineOrTryOffline":
            return new LuaMethodRef(this, "parseOnlineOrTryOffline");
        case "isDone":
            return new LuaMethodRef(this, "isDone");
        case "_isOnline":
            return m_IsOnLine; 
        case "searchOffline":
            return new LuaMethodRef(this, "searchOffline");
        case "shutdown":
            return new LuaMethodRef(this, "shutdown");
        case "load":
            return new LuaMethodRef(this, "load");
        case "_done":
            return this.done; 
        case "hasError":
            return new LuaMethodRef(this, "hasError");
        case "_searchUrl":
            return searchUrl; 
        case "_onlineSearchError":
            return m_OnlineSearchError; 
        case "buildHighlightUrlForPage":
            return new LuaMethodRef(this, "buildHighlightUrlForPage");
        case "_catalogModel":
            return this.catalogModel; 
        case "parseXml":
            return new LuaMethodRef(this, "parseXml");
        case "availableOrOnlineError":
            return new LuaMethodRef(this, "availableOrOnlineError");
        case "updateSearchResultPageModel":
            return new LuaMethodRef(this, "updateSearchResultPageModel");
        case "_highlights":
            return highlights; 
        case "getSearchResult":
            return new LuaMethodRef(this, "getSearchResult");
        case "_reader":
            return reader; 
        case "_searchSessionId":
            return searchSessionId; 
        case "_searchResultPages":
            return searchResultPages; 
        case "handleHighlightsForPage":
            return new LuaMethodRef(this, "handleHighlightsForPage");
        }
        return super.getProperty(name, fail, stopAtScriptObjects,
                stopAtProxies);
    }

    @Override
    public Object invokeMethod(final String name, final ValueList args) {
        // Script arguments are read by position and converted with ValueConverter; cases ending in
        // break return null.
        switch (name) {
        case "getOfflineSearch":
            return offlineSearch;
        case "getHighlightsForPage":
            return getHighlightsForPage((PageModel)args.get(0));
        // Setting a result also takes its queryId as the session id, so later highlight URLs use
        // it.
        case "setSearchResult":
            searchResult = (SearchResult)args.get(0);
            searchSessionId = searchResult.queryId;
            break;
        case "parseOnlineOrTryOffline":
            return parseOnlineOrTryOffline();
        case "isDone":
            return isDone();
        case "searchOffline":
            return searchOffline();
        case "shutdown":
            shutdown();
            break;
        case "load":
            load(ValueConverter.toStr(args.get(0)), ValueConverter.toStr(args.get(1)), ValueConverter.toBoolean(args.get(2)));
            break;
        case "hasError":
            return hasError();
        case "buildHighlightUrlForPage":
            return buildHighlightUrlForPage(ValueConverter.toStr(args.get(0)));
        case "parseXml":
            return parseXml(ValueConverter.toStr(args.get(0)));
        case "availableOrOnlineError":
            return availableOrOnlineError();
        case "updateSearchResultPageModel":
            return updateSearchResultPageModel((SearchResult)args.get(0));
        case "getSearchResult":
            return searchResult;
        case "handleHighlightsForPage":
            return handleHighlightsForPage((PageModel)args.get(0));
        default:
            return super.invokeMethod(name, args);
        }
        return null;
    }

    /**
     * Only the "_" field names are listed; method names are left out.
     */
    @Override
    public void listProperties(final ValueList list) {
        list.add("_highlights");
        list.add("_searchUrl");
        list.add("_offlineSearch");
        list.add("_catalogModel");
        list.add("_searchResultPages");
        list.add("_searchResult");
        list.add("_query");
        list.add("_searchSessionId");
        list.add("_onlineSearchError");
        list.add("_isOnline");
        list.add("_reader");
        list.add("_done");
        list.add("_error");
        super.listProperties(list);
    }
}
