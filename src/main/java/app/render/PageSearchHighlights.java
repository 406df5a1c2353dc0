/*
 * Loads the highlight rectangles of one page's search hits, either from an offline search source
 * held by the search model or by fetching an XML string from a URL and parsing it. Callers start
 * with load and then poll isDone, available and parse; parse takes the fetched string, passes it
 * to parseXml and marks the object done. The done and error flags are shared by every method, and
 * hasError also sets done when it finds an error, so a failed fetch ends the polling. Script-side
 * code reaches the same members by name through getProperty and invokeProperty.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.SearchHighlights;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import runtime.lang.WrappedException;

public final class PageSearchHighlights extends ScriptObject {
    /**
     * Stays null for offline loads and before load runs; release clears it and sets it back to
     * null.
     */
    private StringReader reader;

    private boolean done = false;

    private boolean error = false;

    private String pageIndex;

    /**
     * Remains null until an offline load or a parse that finds highlight nodes; single entries can
     * stay null when their bounds or coords are missing.
     */
    public Rectangle[] highlights;

    private SearchModel searchModel;

    public PageSearchHighlights(String pageIndex, SearchModel searchModel) {
        this.pageIndex = pageIndex;
        this.highlights = null;
        this.searchModel = searchModel;
    }

    /**
     * A second call does nothing, because reader is set to null after it is cleared.
     */
    public final void release() {
        if (reader != null) {
            reader.clear();
            reader = null;
        }
    }

    public final void load(String url) {
        // An offline search source takes precedence, so the url is ignored here even when it is
        // null.
        if (searchModel.offlineSearch != null) {
            loadOfflineHighlights();
            return;
        }

        Log.debug("SearchHighlightsModel", "start loading search from " + url);
        // Without a url no loader is started; the object ends up finished and failed, so isDone
        // and hasError both report true.
        if (url == null) {
            Log.warn("SearchHighlightsModel", "no highlight url");
            done = true;
            error = true;
            return;
        }

        reader = FileLoaderFactory.getFileLoader().loadString(url, 1);
    }

    private void loadOfflineHighlights() {
        Log.debug("SearchHighlightsModel", "get offline highlights");
        SearchHighlights offlineHighlights = this.searchModel.offlineSearch.getHighlights(pageIndex);
        if (offlineHighlights != null) {
            int count = offlineHighlights.getHighlightCount();
            // The array is sized to the reported count before any bounds are checked, so an
            // invalid entry leaves a null slot rather than shrinking the array.
            this.highlights = new Rectangle[count];
            for (int i = 0; i < count; i++) {
                int[] bounds = offlineHighlights.getHighlightRect(i);
                if (bounds != null && bounds.length == 4) {
                    // Bounds hold two corners and become an origin plus a size: {10, 20, 50, 60}
                    // gives position (10, 20) and size (40, 40).
                    this.highlights[i] = new Rectangle(new Vector2D(bounds[0], bounds[1]), new Vector2D(
                            bounds[2] - bounds[0], bounds[3] - bounds[1]));
                } else {
                    Log.warn("SearchHighlightsModel", "invalid offline highlight " + NumberParser.toText(bounds));
                }
            }
            error = false;
        } else {
            Log.debug("SearchHighlightsModel", "have no offline search highlights for page " + pageIndex);
            error = true;
        }
        // Set on both branches, so an offline load always finishes in one call, with error telling
        // whether highlights were found.
        done = true;
    }

    public final boolean isDone() {
        // Calls hasError so that a reader failure is noticed here too; hasError sets done as a
        // side effect.
        return this.done || this.hasError();
    }

    /**
     * Reading a reader failure into error makes it stick, even after the reader is cleared later.
     */
    public final boolean hasError() {
        if (this.error) {
            this.done = true;
            return true;
        }

        if (reader != null) {
            if (reader.hasError()) {
                this.error = true;
                done = true;
            }
        }

        return this.error;
    }

    /**
     * Reports true once done is set, even when no reader exists, as after an offline load or a
     * missing url.
     */
    public final boolean available() {
        if (this.done) {
            return true;
        }

        if (reader == null) {
            return false;
        }

        return reader.available();
    }

    public final boolean parse() {
        // Returns true whenever done is already set, which includes an earlier failure, so
        // hasError is what tells success from failure.
        if (this.done == true) {
            return true;
        }

        if (this.hasError()) {
            return false;
        }

        if (!this.available()) {
            return false;
        }

        String data = reader.getString();
        // The reader is cleared once its string is taken but is not set to null.
        reader.clear();

        String parseError = this.parseXml(data);
        if (parseError != null) {
            this.error = true;
            this.done = true;
            Log.warn("SearchHighlightsModel", "error parsing higlights: " + parseError);
            return false;
        } else {
            this.done = true;
            return true;
        }
    }

    /**
     * Returns null on success and otherwise a short error text, which parse logs and turns into
     * the error flag.
     */
    private String parseXml(String data) {
        if (data == null) {
            return "missing search result xml";
        }

        Log.debug("SearchHighlightsModelParser", "start parsing search highlight result xml: " + data);
        XmlDocument document;
        try {
            document = XmlDocument.parse(data);
        } catch (Throwable e) {
            // Only a thrown String, bare or inside a WrappedException, counts as a parse failure;
            // any other throwable is wrapped and thrown again.
            ThreadErrorHolder.setThreadError(e);
            Object cause;
            if (e instanceof WrappedException) {
                cause = ((WrappedException) e).value;
            } else {
                cause = e;
            }
            // only string errors count as parse errors, anything else is passed on
            if (!(cause instanceof String)) {
                throw WrappedException.wrap(e);
            }
            ValueConverter.toStr(cause);
            return "xml parse error";
        }
        // A parser that returns null without throwing also fails, with the text "xml".
        if (document == null) {
            return "xml";
        }

        XmlNode rootNode = new XmlNode(document.firstElement());
        Log.debug("SearchHighlightsModelParser", "start parsing fast xml " + rootNode.getName());
        // Only a root element named searchdetails is accepted; any other name fails with that name
        // in the message.
        if (ValueConverter.isEqual(rootNode.getName(), "searchdetails")) {
            try {
                // Any version value is read but not kept.
                if (rootNode.hasNode.resolve("version")) {
                    rootNode.node.resolve("version").getInnerData();
                }

                // queryID and time are both required; a missing one fails with the name of that
                // element.
                if (!rootNode.hasNode.resolve("queryID")) {
                    return "queryID";
                }

                if (!rootNode.hasNode.resolve("time")) {
                    return "time";
                }

                // The code falls back to 0 when no code element is present.
                int code = rootNode.hasNode.resolve("code")
                        ? ValueConverter.toInt(NumberParser.parseInt(rootNode.node.resolve("code").getInnerData()))
                        : 0;

                if (rootNode.hasNode.resolve("errors")) {
                    Log.debug("SearchHighlightsModelParser", "old search fallback - have result errors");
                    // An errors element with no code of its own is treated as code 400; an
                    // explicit code is kept.
                    if (code == 0) {
                        code = 400;
                    }
                }

                rootNode.node.resolve("queryID").getInnerData();

                XmlNode node = rootNode.node.resolve("time");
                // The time is only logged: 1500 becomes 1.5, while 45 is left as it is.
                double time = NumberParser.parseDouble(node.getInnerData());
                // values above 60 are shown divided by 1000
                if (time > 60.0)
                    time /= 1000.0;
                Log.debug("SearchHighlightsModelParser", "highlight result: " + code + " time: " + ValueConverter.toStr(time));

                if (rootNode.hasNode.resolve("highlights")) {
                    node = rootNode.node.resolve("highlights");

                    String pageNumber;
                    // The page attribute is optional, but when present it must equal the requested
                    // page index or the whole result fails.
                    if (node.has.resolve("page")) {
                        pageNumber = node.att.resolve("page");
                        if (ValueConverter.isEqual(pageNumber, this.pageIndex) == false) {
                            Log.warn("SearchHighlightsModelParser", "fatal error - requested highlights for "
                                    + this.pageIndex + " but got them for " + pageNumber);
                            return "wrong page highlight result";
                        }
                    }

                    // Two passes over the linked list: the first counts the highlight nodes so the
                    // array can be sized, the second fills it.
                    int numberOfHighlights = 0;
                    if (node.hasNode.resolve("highlight")) {
                        ListNodeScriptable it = node.nodes.resolve("highlight").head;
                        while (it != null) {
                            it = it.next;
                            ++numberOfHighlights;
                        }

                        Log.debug("SearchHighlightsModelParser", "search highlights: " + numberOfHighlights);
                        this.highlights = new Rectangle[numberOfHighlights];

                        numberOfHighlights = 0;
                        it = node.nodes.resolve("highlight").head;
                        while (it != null) {
                            XmlNode highlightNode = (XmlNode) it.item;
                            it = it.next;
                            if (highlightNode.has.resolve("coords")) {
                                String coords = highlightNode.att.resolve("coords");
                                // A highlight without coords leaves its slot null, but the index
                                // still advances so slots keep the order of the nodes.
                                this.highlights[numberOfHighlights] = UrlTemplate.parseBounds(coords);
                            }
                            ++numberOfHighlights;
                        }
                    } else {
                        Log.debug("SearchHighlightsModelParser", "no result in resultpages");
                    }
                } else {
                    Log.debug("SearchHighlightsModelParser", "no resultpages");
                }
                // Success is returned even with no highlights element; highlights then stays null
                // unless an earlier load set it.
                return null;
            } catch (Throwable e) {
                ThreadErrorHolder.setThreadError(e);
                Object cause;
                if (e instanceof WrappedException) {
                    cause = ((WrappedException) e).value;
                } else {
                    cause = e;
                }
                // only string errors count as parse errors, anything else is passed on
                if (!(cause instanceof String)) {
                    throw WrappedException.wrap(e);
                }
                ValueConverter.toStr(cause);
                return "xml parse error";
            }
        } else {
            return "content node error: " + rootNode.getName();
        }
    }

    @Override
    public final void registerProperties(ValueList out) {
        // These names match the underscore keys that getProperty answers with the raw field
        // values.
        out.add("_highlights");
        out.add("_searchModel");
        out.add("_pageIndex");
        out.add("_reader");
        out.add("_done");
        out.add("_error");
        super.registerProperties(out);
    }

    //@formatter:off

	@Override public final Object getProperty(String key, boolean alreadyCloned, boolean deepClone, boolean isRightSide) {
		// Keys naming callable members return a method reference bound to this object; underscore
		// keys return the current field value; any other key goes to the superclass.
		switch (key) {
			case "_error" : return error;
			case "isDone" : return new LuaMethodRef(this,"isDone");
			case "_searchModel" : return searchModel;
			case "available" : return new LuaMethodRef(this,"available");
			case "_pageIndex" : return pageIndex;
			case "shutdown" : return new LuaMethodRef(this,"shutdown");
			case "load" : return new LuaMethodRef(this,"load");
			case "getHighlights" : return new LuaMethodRef(this,"getHighlights");
			case "_done" : return done;
			case "parse" : return new LuaMethodRef(this,"parse");
			case "hasError" : return new LuaMethodRef(this,"hasError");
			case "parseXml" : return new LuaMethodRef(this,"parseXml");
			case "_highlights" : return highlights;
			case "getOfflineSearchHighlights" : return new LuaMethodRef(this,"getOfflineSearchHighlights");
			case "_reader" : return reader;
			default : return super.getProperty(key, alreadyCloned, deepClone, isRightSide);
		}
	}	
	/**
	 * Calls the member named by key; shutdown runs release and getOfflineSearchHighlights runs
	 * loadOfflineHighlights, and those two and load return null.
	 */
	@Override public final Object invokeProperty(String key, ValueList args) {
		boolean doCallSuper = false;
		switch (key) {
			case "isDone" : return isDone();
			case "available" : return available();
			case "shutdown" : release();  break;
			// Only the first argument is used, converted to a string before it reaches load.
			case "load" : load(ValueConverter.toStr(args.get(0)));  break;
			case "getHighlights" : return highlights;
			case "parse" : return parse();
			case "hasError" : return hasError();
			// The first argument is converted to a string and parsed; the return value is null on
			// success or the error text.
			case "parseXml" : return parseXml(ValueConverter.toStr(args.get(0)));
			case "getOfflineSearchHighlights" : loadOfflineHighlights();  break;
			default : doCallSuper = true; break;
		}
		return doCallSuper ? super.invokeProperty(key, args) : null;
	}
	// @formatter:on
}
