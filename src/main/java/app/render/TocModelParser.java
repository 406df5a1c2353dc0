/*
 * Loads a table of contents asynchronously and turns it into a tree of TocElement objects rooted
 * at rootElement. The caller starts with load and then polls isDone or parse; each poll may
 * advance the state, because hasError switches to a list.txt URL when the XML file fails to load,
 * and parse does the same when the XML fails to parse. The XML path builds nested elements from
 * entry nodes, resolving page names through the catalog model, while the text path builds a flat
 * list from semicolon-separated lines. done, errorXml and errorTxt together record which stage
 * finished or failed.
 */
package app.render;

import runtime.lang.WrappedException;
import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import de.syritia.blaetterkatalog.xcore.binding.TocElement;
import de.syritia.blaetterkatalog.xcore.binding.TocElementVector;

final public class TocModelParser extends ScriptObject {


    /**
     * Current source URL; rewritten to the list.txt address once the XML attempt fails.
     */
    private String tocUrl = null;
    /**
     * Result tree; stays null until a parse succeeds.
     */
    public TocElement rootElement = null;


    /**
     * Reader for whichever file is being fetched; replaced when the fallback starts.
     */
    private StringReader _reader;
    /**
     * Set when a parse finished, whether successfully or with a text error, or once both sources
     * failed.
     */
    private boolean done = false;
    /**
     * True once list.txt also failed; together with errorXml it ends the process.
     */
    private boolean errorTxt = false;
    /**
     * True once the XML source failed to load or parse, which also means the reader now points at
     * list.txt.
     */
    private boolean errorXml = false;
    /**
     * Used to map page names from the XML to page ids.
     */
    private CatalogModel _catalogModel;

    public TocModelParser(CatalogModel catalogModel) {
        _catalogModel = catalogModel;
    }



    /**
     * Starts the fetch and returns immediately; completion is observed through available, isDone
     * and parse.
     */
    final public void load(String url) {
        tocUrl = url;
        Log.debug("TocModelParser", "start loading toc from " + url);
        _reader = FileLoaderFactory.getFileLoader().loadString(tocUrl, 1);
    }

    /**
     * Also runs hasError, so polling this alone starts the fallback fetch when the XML reader
     * fails.
     */
    final public boolean isDone() {
        if (done == true) {
            return true;
        }
        return hasError();
    }

    /**
     * Stateful check: the first reader error marks the XML stage failed and starts loading
     * list.txt, the second marks the text stage failed. Returns true only when both stages failed;
     * a single XML failure reports false because the fallback is still pending.
     */
    private boolean hasError() {
        // Both stages failed earlier, so isDone reports completion from now on.
        if (errorXml && errorTxt) {
            done = true;
            return true;
        }
        if (_reader != null && _reader.hasError()) {
            if (errorXml) {
                errorTxt = true;
            } else {
                // the xml toc could not be loaded, fall back to list.txt
                errorXml = true;
                // Derives the fallback URL by putting list.txt in place of the configured toc
                // filename in the current URL.
                tocUrl = UrlTemplate.replaceFirst(tocUrl, Application.getConfig().getTocFilename(), "list.txt");
                Log.debug("TocModelParser", "start loading menu/list.txt from " + tocUrl);
                _reader = FileLoaderFactory.getFileLoader().loadString(tocUrl, 1);
            }
        }
        // Checked again because this call may just have set errorTxt.
        if (errorXml && errorTxt) {
            return true;
        }
        return false;
    }


    /**
     * False before load has been called; otherwise whatever the reader reports.
     */
    final public boolean available() {
        if (_reader == null) {
            return false;
        }
        return _reader.available();
    }

    /**
     * Returns true only when a tree was built; false means the data is not loaded yet, a stage
     * failed, or the fallback was just started, so the caller keeps polling until isDone is true.
     */
    final public boolean parse() {
        if (hasError()) {
            return false;
        }
        if (!available()) {
            return false;

        }
        if (!errorXml) {
            String error = parseXml(_reader.getString());
            // Cleared after each attempt, whether the parse succeeded or not.
            _reader.clear();
            if (error != null) {
                errorXml = true;
                Log.warn("TocModel", "error parsing toc xml: " + error);
                // A parse failure takes the same fallback path as a load failure and returns
                // false, so polling continues with the new reader.
                tocUrl = UrlTemplate.replaceFirst(tocUrl, Application.getConfig().getTocFilename(), "list.txt");
                Log.debug("TocModelParser", "start loading menu/list.txt from " + tocUrl);
                _reader = FileLoaderFactory.getFileLoader().loadString(tocUrl, 1);
                return false;
            } else {
                done = true;
                return true;
            }
        } else {
            String error = parseTxt(_reader.getString());
            _reader.clear();
            if (error != null) {
                // A broken list.txt has no further fallback: done is set and rootElement stays as
                // it was.
                errorTxt = true;
                done = true;
                Log.warn("TocModel", "error parsing toc list.txt: " + error);
                return false;
            } else {
                done = true;
                return true;
            }
        }
    }

    /**
     * Returns null on success or an error message. Each line becomes one element: text before the
     * first semicolon is the title and a substring after it the page number, while a line without
     * a semicolon becomes a title-only entry.
     */
    private String parseTxt(String xt) {

        if (xt == null) {
            return "missing list.txt";
        }

        if (xt.length() == 0) {
            return "empty list.txt";
        }

        ValueList entries = Strings.split(xt, "\n");

        ValueList collected_elements = new ValueList();
        // 1-based number of the last line that carries content, used to drop trailing blank lines.
        int real_e = 0;
        int i = 0;
        int idx = 0;
        while (idx < entries.length) {
            String line = (String) entries.get(idx);
            idx++;
            i++;
            TocElement entry;

            int sep_idx = Strings.indexOf(line, ";", null);
            if (sep_idx >= 0) {

                String title = Strings.substr(line, 0, sep_idx);
                String pagenr = Strings.substr(line, sep_idx + 1, line.length() - 1);
                entry = TocElement.create(title, pagenr, null, null, null, null, null, null);
                real_e = i;
            } else {
                entry = TocElement.create(line, null, null, null, null, null, null, null);
                // Blank lines still get an entry but do not move real_e, so they survive only when
                // a later line has content.
                if (line.trim().length() > 0) {
                    real_e = i;
                }
            }
            collected_elements.add(entry);
        }


        // Example: lines "A;1", "B;2" and "" give i = 1, 2, 3 and real_e = 2, so the vector holds
        // only the first two entries, taken from the front of the collected list.
        TocElementVector e_vec = TocElementVector.create(real_e);
        for (int e = 0; e < real_e; e++) {
            e_vec.add((int) e, (TocElement) collected_elements.shift());
        }

        // The root has no title or page of its own; its children are the lines.
        rootElement = TocElement.create(null, null, e_vec, null, null, null, null, null);

        return null;
    }


    /**
     * Returns null on success or a short error message; expects a root element named content with
     * at least one entry child.
     */
    private String parseXml(String xt) {

        if (xt == null) {
            return "missing " + Application.getConfig().getTocFilename();
        }

        XmlDocument doc = null;
        try {
            doc = XmlDocument.parse(xt);
        } catch (Throwable e) {
            ThreadErrorHolder.setThreadError(e);
            Object n = e instanceof WrappedException ? ((WrappedException) e).value : e;
            if (n instanceof String) {
                ValueConverter.toStr(n);
                return "xml parse error";
            }
            throw WrappedException.wrap(e);
        }
        if (doc == null) {
            return "xml";
        }

        XmlDocument rootNode = doc.firstElement();
        if (rootNode == null) {
            return "menu.xml parse error missing root element";
        }

        // Wraps the root element so its children and attributes can be queried by name.
        XmlNode root_followed = new XmlNode(rootNode);

        if (ValueConverter.isEqual(root_followed.getName(), "content")) {

            // Checked here so that a content node without entries reports an error instead of
            // leaving rootElement unset.
            if (!root_followed.hasNode.resolve("entry")) {
                return "no entry";
            }

            TocElementVector e_vec = this.parseEntries(root_followed);
            if (e_vec != null) {
                rootElement = TocElement.create(null, null, e_vec, null, null, null, null, null);
            }
        } else {
            return "content node error";
        }
        return null;
    }


    /**
     * Builds one vector level, recursing into each entry's subentries node; returns null for a
     * null node or one without entry children.
     */
    private TocElementVector parseEntries(XmlNode n) {
        if (n == null) {
            return null;
        }
        if (!n.hasNode.resolve("entry")) {
            return null;
        }
        ListNodeScriptable entries = n.nodes.resolve("entry").head;

        // First pass only counts the linked entry nodes, so the vector can be created with the
        // right size before the second pass fills it.
        int ents = 0;
        while (entries != null) {
            entries = entries.next;
            ents++;
        }


        TocElementVector e_vec = TocElementVector.create(ents);
        int e = 0;
        entries = n.nodes.resolve("entry").head;
        while (entries != null) {
            XmlNode entry = (XmlNode) entries.item;
            entries = entries.next;

            String title = null;

            // Each attribute is read only when both the child node and the attribute exist;
            // otherwise the field stays null.
            if ((entry.hasNode.resolve("title"))
                    && (entry.node.resolve("title").has.resolve("text"))) {
                title = entry.node.resolve("title").att.resolve("text");
            }
            String pagenr = null;
            if ((entry.hasNode.resolve("page"))
                    && (entry.node.resolve("page").has.resolve("nr"))) {

                String pageName = entry.node.resolve("page").att.resolve("nr");
                // Page numbers in the XML are names; the catalog model turns them into page ids.
                pagenr = _catalogModel.pageIdByName(pageName);
            }
            String bgColor = null;
            String fgColor = null;
            String clickColor = null;
            String activeColor = null;
            String expandColor = null;
            // Colour attributes are optional, and each absent one stays null.
            if ((entry.hasNode.resolve("coloring"))) {
                if ((entry.node.resolve("coloring").has.resolve("bg"))) {
                    bgColor = entry.node.resolve("coloring").att.resolve("bg");
                }
                if ((entry.node.resolve("coloring").has.resolve("text"))) {
                    fgColor = entry.node.resolve("coloring").att.resolve("text");
                }
                if ((entry.node.resolve("coloring").has.resolve("toc_click_color"))) {
                    clickColor = entry.node.resolve("coloring").att.resolve("toc_click_color");
                }
                if ((entry.node.resolve("coloring").has.resolve("toc_active_color"))) {
                    activeColor = entry.node.resolve("coloring").att.resolve("toc_active_color");
                }
                if ((entry.node.resolve("coloring").has.resolve("expand_icon_color"))) {
                    expandColor = entry.node.resolve("coloring").att.resolve("expand_icon_color");
                }
            }

            TocElementVector sub = null;
            if (entry.hasNode.resolve("subentries")) {
                // The recursion yields null for a subentries node without entries, giving a leaf
                // element.
                sub = parseEntries(entry.node.resolve("subentries"));
            }

            e_vec.add((int) e, TocElement.create(title, pagenr, sub, bgColor, fgColor, clickColor, activeColor, expandColor));
            e++;
        }

        return e_vec;
    }

    @Override
    final public Object getProperty(String key, boolean isArray, boolean isRawName, boolean noReference) {
        switch (key) {
            case "isDone":
                return new LuaMethodRef(this, "isDone");
            case "available":
                return new LuaMethodRef(this, "available");
            case "load":
                return new LuaMethodRef(this, "load");
            case "_done":
                return done;
            case "parse":
                return new LuaMethodRef(this, "parse");
            case "hasError":
                return new LuaMethodRef(this, "hasError");
            case "parseEntries":
                return new LuaMethodRef(this, "parseEntries");
            case "_catalogModel":
                return _catalogModel;
            case "parseTxt":
                return new LuaMethodRef(this, "parseTxt");
            case "parseXml":
                return new LuaMethodRef(this, "parseXml");
            case "_errorTxt":
                return errorTxt;
            case "_errorXml":
                return errorXml;
            case "_reader":
                return _reader;
            case "_tocUrl":
                return tocUrl;
            case "getRootElement":
                return new LuaMethodRef(this, "getRootElement");
            case "_rootElement":
                return rootElement;
        }
        return super.getProperty(key, isArray, isRawName, noReference);
    }

    @Override
    final public Object invokeMethod(String m, ValueList args) {
        switch (m) {
            case "isDone":
                return isDone();
            case "available":
                return available();
            case "load":
                load(ValueConverter.toStr(args.get(0)));
                return null;
            case "parse":
                return parse();
            case "hasError":
                return hasError();
            case "parseEntries":
                return parseEntries((XmlNode) args.get(0));
            case "parseTxt":
                return parseTxt(ValueConverter.toStr(args.get(0)));
            case "parseXml":
                return parseXml(ValueConverter.toStr(args.get(0)));
            case "getRootElement":
                // Same value as the _rootElement property, null until a parse succeeded.
                return rootElement;
        }
        return super.invokeMethod(m, args);
    }

    @Override
    final public void registerProperties(ValueList l) {
        l.add("_tocUrl");
        l.add("_catalogModel");
        l.add("_rootElement");
        l.add("_reader");
        l.add("_done");
        l.add("_errorTxt");
        l.add("_errorXml");
        super.registerProperties(l);
    }
}
