/*
 * Loads and parses one catalog page's click map in up to three stages: the page map XML, an
 * optional additional page XML requested with the article numbers of add2cart links, and an
 * optional article map. load() starts the first download, and the caller then polls available()
 * and calls parse(). Each parse() consumes the reader's string, clears it, and may replace reader
 * with a new loader for the next stage; two flags record which stage that string belongs to.
 * mapAreas collects link and template areas from the map and then grows with article links from
 * the article map. isDone() and hasError() report the final state, and getField/invokeField expose
 * the members to scripts by name.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import runtime.lang.WrappedException;

public final class PageMap2 extends ScriptObject {
    /**
     * Loader for the current stage; load(), loadAdditionalPage() and loadArticleMap() each replace
     * it, and parse() reads its string once and clears it.
     */
    private StringReader reader;
    private CatalogModel catalogModel;
    /**
     * Null when the constructor's index does not resolve to a page; the object then starts in the
     * error state and load() does nothing.
     */
    private String pageId;

    /**
     * Parsed areas of the page.
     */
    public ClickArea[] mapAreas;

    /**
     * Flag indicating whether we're currently loading additional page data fetched for map.xml.
     */
    private boolean loadingAdditionalData;

    /**
     * Flag indicating whether we're currently loading the article map.
     */
    private boolean loadingArticleMapData;

    /**
     * Set by load() only when the catalog reports an article map URL other than pageId + ".xml";
     * while null, no article map stage is started.
     */
    private String articleMapUrl;

    /**
     * Is data for article map already loaded (if available).
     */
    private boolean articleMapDone;

    /**
     * Has an error occurred.
     */
    private boolean error;

    /**
     * Is map parsing done yet.
     */
    private boolean done;

    /**
     * @param catalog_model  Parent catalog.
     * @param inPage_to_open  Index of the page to open.
     */
    public PageMap2(final CatalogModel catalog_model, final int inPage_to_open) {
        catalogModel = catalog_model;
        pageId = catalog_model.pageNumberByIndex(inPage_to_open);
        loadingAdditionalData = false;
        loadingArticleMapData = false;
        // Starts true so that an error found before load() counts as final; hasError() only
        // reports an error once articleMapDone is true.
        articleMapDone = true;
        // A missing page ends the object at once: done and error are both true, so isDone() and
        // hasError() return true without any load.
        if (pageId == null) {
            // page_to_open is not pointing to an available page
            error = true;
            done = true;
        } else {
            error = false;
            done = false;
        }
    }

    public final void load() {
        // Constructor already failed, so no loader is created and available() stays false.
        if (error) {
            return;
        }
        String target_url = catalogModel.getMapUrl(pageId);
        // Only starts the map download; the string is consumed later by parse() once available()
        // reports data.
        reader = FileLoaderFactory.getFileLoader().loadString(target_url, 1);

        final String articleMap = catalogModel.getArticleMapUrl(pageId);
        // Example: for pageId "12", an article map URL of "12.xml" is ignored, while any other
        // non-null URL enables the article stage and sets articleMapDone to false, which keeps
        // earlier errors from ending the process.
        if (articleMap != null && !ValueConverter.isEqual(articleMap, pageId + ".xml")) {
            articleMapUrl = articleMap;
            articleMapDone = false;
        } else {
            // ignore current value
            articleMapDone = true;
        }
    }

    /**
     * True after <code>parse</code> and, if an articlemap.xml is present, <code>parseArticleXml</code> have been called.
     *
     * @return  True when parsing has finished or an error occurred.
     */
    public final boolean isDone() {
        // hasError() can change done and error as a side effect, so this call may end the process
        // even when done was false.
        return done ? true : hasError();
    }

    /**
     * Number of template areas we can support with the current application.
     *
     * @return  Number of template areas.
     */
    public final int templateAreaCount() {
        // Reports zero until all stages have finished without error, so callers see no partial
        // result while later stages still run.
        if (!isDone() || hasError() || mapAreas == null) {
            return 0;
        }
        int count = 0;
        // Only valid TemplateArea entries count; link and article areas and invalid templates are
        // skipped.
        for (final ClickArea ca : mapAreas) {
            if (ca.isValid()) {
                if (ca instanceof TemplateArea) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * All template areas we can support with the current application.
     *
     * @return  Template areas.
     */
    public final TemplateArea[] getTemplateAreas() {
        // Sized by templateAreaCount(), so the array is empty while parsing is unfinished or
        // failed; the loop below uses the same filter, so it fills exactly that many slots.
        TemplateArea[] result = new TemplateArea[templateAreaCount()];
        if (result.length == 0) {
            return result;
        }
        int i = 0;
        for (final ClickArea ca : mapAreas) {
            if (ca.isValid()) {
                if (ca instanceof TemplateArea) {
                    result[i] = (TemplateArea) ca;
                    i++;
                }
            }
        }
        return result;
    }

    /**
     * Called repeatedly by the caller; each call that finds data handles one stage, chosen by the
     * two loading flags, and may start the next download.
     */
    public final boolean parse() {
        if (hasError()) {
            return false;
        }
        // No data yet: returns false without changing state, so the caller can simply call again
        // later.
        if (!available()) {
            return false;
        }

        // Neither flag set means the reader holds the page map from load().
        if (!loadingAdditionalData && !loadingArticleMapData) {
            // parse mapData
            if (parseDefaultMap()) {
                // try to fetch additional data
                final String additionalUrl = fetchAdditionalUrl();
                // The additional stage is skipped when there is no usable URL or the configuration
                // disables it; the article map stage, if any, follows directly.
                if (additionalUrl == null || Application.getConfig().getDisableAdditionalPageXmlLoading()) {
                    if (articleMapUrl != null) {
                        loadArticleMap(articleMapUrl);
                    } else {
                        articleMapDone = true;
                        done = true;
                    }
                } else {
                    // The reader is replaced and loadingAdditionalData is set, so the next call
                    // with data enters the branch below instead of parsing the map again.
                    loadAdditionalPage(additionalUrl);
                }
                return true;
            }
            // A failed map parse still moves on to the article map when one is pending, because
            // parseDefaultMap() then leaves error false.
            if (articleMapUrl != null) {
                loadArticleMap(articleMapUrl);
            } else {
                articleMapDone = true;
                done = true;
            }
            return false;
        }
        if (loadingAdditionalData) {
            loadingAdditionalData = false;
            // Parse errors are only logged; areas that were already parsed stay, and the process
            // goes on to the article map or finishes.
            final String errorString = parseAdditionalPageXml(reader.getString());
            reader.clear();
            if (errorString != null) {
                Log.warn("MapModel", "additional page xml parsing failed " + errorString);
            }
            if (articleMapUrl != null) {
                loadArticleMap(articleMapUrl);
            } else {
                articleMapDone = true;
                done = true;
            }
            // True only when the additional XML was merged without a reported error.
            return errorString == null;
        }
        if (loadingArticleMapData) {
            loadingArticleMapData = false;
            // Last stage: it always sets done and articleMapDone, whether or not the article map
            // parsed.
            final String errorString = parseArticleXml(reader.getString());
            reader.clear();
            if (errorString != null) {
                Log.warn("MapModel", "Error parsing article-map: '" + errorString + "'.");
            }
            articleMapDone = true;
            done = true;
            return errorString == null;
        }
        return true;
    }

    /**
     * An error is only reported once no article map is pending; until then it stays hidden so the
     * article stage can still run.
     */
    public final boolean hasError() {
        if (error) {
            // Keeps done in step with the error, so isDone() also turns true once the error is
            // final.
            done = articleMapDone;
            return articleMapDone;
        }
        // A loader failure turns into error only when articleMapDone is true; while the article
        // map is pending, error stays false.
        if (reader != null && reader.hasError()) {
            error = articleMapDone;
        }
        return error;
    }

    public final boolean available() {
        // False before load() has created a loader, which includes the error case from the
        // constructor.
        return reader != null ? reader.available() : false;
    }

    /**
     * Parse default map data (using <code>reader</code>).
     *
     * @return  Whether we parsed successfully.
     */
    private boolean parseDefaultMap() {
        // parse main map.xml
        final String errorString = parseXml(reader.getString());
        // Cleared whether or not parsing worked, so each downloaded string is used once.
        reader.clear();
        if (errorString != null) {
            Log.warn("MapModel", "map parsing failed " + errorString);
            // As in hasError(), the error is only fixed as final when no article map stage is
            // pending.
            error = articleMapDone;
            return false;
        }
        return true;
    }

    /**
     * Compute additional page url if possible and required.
     *
     * @return  Url with id list (or <code>null</code>) if additional url fetching is supported and required.
     */
    private String fetchAdditionalUrl() {
        // An additional request is only built when at least one valid link has the add2cart click
        // behaviour.
        boolean useAdditionalPageXml = hasArtnoAreas();
        String result = null;
        if (useAdditionalPageXml) {
            final String additionalUrl = catalogModel.additionalPageXmlPath;
            if (additionalUrl != null) {
                // The configured path must contain the [id_list] marker; otherwise a warning is
                // logged and no additional stage runs.
                if (Strings.indexOf(additionalUrl, "[id_list]", null) > 0) {
                    final String idList = getArtnoIdList();
                    if (idList != null) {
                        // Example: add2cart links with art numbers "A1" and "B2" and separator ","
                        // give "A1,B2", which replaces the first marker; the configuration then
                        // inserts its own markers into the result.
                        result = Application.getConfig().insertAdditionalPageXmlMarkers(UrlTemplate.replaceFirst(additionalUrl, "[id_list]", idList));
                    } else {
                        Log.warn("MapModel", "unexpected empty artno idlist from map");
                    }
                } else {
                    Log.warn("MapModel", "unable to use additional url (id_list marker missing): " + additionalUrl);
                }
            } else {
                result = null;
            }
        }
        return result;
    }

    /**
     * Initiate additional data loading.
     *
     * @param target_url  Url to load additional data from.
     */
    private void loadAdditionalPage(final String target_url) {
        // The flag must be set together with the new reader so that parse() sends the next string
        // to parseAdditionalPageXml().
        loadingAdditionalData = true;
        // A configuration switch decides whether the additional XML is requested by POST or by the
        // same method as the other loads.
        if (Application.getConfig().getForcePostOnAdditionalPageXml()) {
            reader = FileLoaderFactory.getFileLoader().loadStringAsPost(target_url, 1);
        } else {
            reader = FileLoaderFactory.getFileLoader().loadString(target_url, 1);
        }
    }

    private void loadArticleMap(final String target_url) {
        // Routes the next string in parse() to parseArticleXml().
        loadingArticleMapData = true;
        reader = FileLoaderFactory.getFileLoader().loadString(target_url, 1);
    }

    /**
     * Gets the id list for the extended map.xml (usually a list of article numbers)
     *
     * @return  Separated string of data ids
     */
    private String getArtnoIdList() {
        // Stays null when there is no map or no matching link, so fetchAdditionalUrl() logs a
        // warning rather than building a URL.
        String result = null;
        if (mapAreas == null) {
            return result;
        }
        for (final ClickArea area : mapAreas) {
            if (area.isValid() && area instanceof LinkArea) {
                final LinkArea la = (LinkArea) area;
                // Uses the same test as hasArtnoAreas(), so whenever that method returns true this
                // list is non-null.
                if (ValueConverter.isEqual(la.clickBehaviour, "add2cart")) {
                    // add artno to list
                    if (result == null) {
                        // The first art number starts the list without a leading separator; each
                        // later one is preceded by the configured separator.
                        result = "" + la.artNr;
                    } else {
                        result += Application.getConfig().getArtnoIdListSeparator() + la.artNr;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks whether any area uses the "add2cart" command id.
     *
     * @return Whether we have enumerated add2cart areas already
     */
    private boolean hasArtnoAreas() {
        // Stops at the first match, so its cost depends on where the first add2cart link appears.
        if (mapAreas == null) {
            return false;
        }
        for (final ClickArea area : mapAreas) {
            if (area.isValid() && area instanceof LinkArea) {
                final LinkArea la = (LinkArea) area;
                if (ValueConverter.isEqual(la.clickBehaviour, "add2cart")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null on success and otherwise a message for parse() to log; the root element must be
     * named additional_page.
     */
    private String parseAdditionalPageXml(final String str) {
        if (str == null) {
            return "error loading additional xml";
        }
        XmlDocument doc;
        try {
            doc = XmlDocument.parse(str);
        } catch (final Throwable e) {
            // Only a parse failure whose payload is a String becomes a returned message; any other
            // throwable is rethrown wrapped after being recorded in ThreadErrorHolder.
            ThreadErrorHolder.setThreadError(e);
            final Object errorObj = e instanceof WrappedException ? ((WrappedException) e).value : e;
            if (!(errorObj instanceof String)) {
                throw WrappedException.wrap(e);
            }
            return "additional xml parse error: " + ValueConverter.toStr(errorObj);
        }
        if (doc == null) {
            return "additional xml parse error";
        }
        if (doc.firstElement() == null) {
            return "additional xml empty";
        }
        XmlNode xml_node = new XmlNode(doc.firstElement());
        if (!ValueConverter.isEqual(xml_node.getName(), "additional_page")) {
            return "additional_page node error";
        }

        // now we can parse the data
        if (xml_node.hasNode.resolve("area")) {
            // Each area child is merged into the existing links; one that cannot be matched simply
            // adds nothing.
            for (ListNodeScriptable iter2 = xml_node.nodes.resolve("area").head; iter2 != null; iter2 = iter2.next) {
                final XmlNode area = (XmlNode) iter2.item;
                parseAdditionalAreaData(area);
            }
        }

        return null;
    }

    /**
     * Copies the child elements of one additional area node into every valid link whose art number
     * equals the node's id attribute.
     */
    private void parseAdditionalAreaData(final XmlNode area) {
        String areaId = null;
        if (area.has.resolve("id")) {
            areaId = area.att.resolve("id");
        }
        if (areaId == null) {
            // An area without an id cannot be matched to a link, so it is skipped with a warning.
            Log.warn("MapModel", "invalid additional area data - no id");
            return;
        }

        for (final ClickArea mapArea : mapAreas) {
            if (mapArea.isValid() && mapArea instanceof LinkArea) {
                final LinkArea link = (LinkArea) mapArea;
                // Matching uses the link's art number, not its area id, so two links with the same
                // art number both receive the data.
                if (ValueConverter.isEqual(link.artNr, areaId)) {
                    final Object iter2 = area.getElements();
                    while (ValueConverter.toBoolean(ValueConverter.callMethod(iter2, "hasNext", null))) {
                        final XmlNode node = (XmlNode) ValueConverter.callMethod(iter2, "next", null);
                        final String field_name = node.getName();
                        // A value attribute takes precedence; without one, the element's inner
                        // content is used as the value.
                        if (node.has.resolve("value")) {
                            String text = node.att.resolve("value");
                            link.addAdditionalData(field_name, text);
                        } else {
                            // "fetch text"
                            try {
                                String text = node.getInnerData();
                                link.addAdditionalData(field_name, text);
                            } catch (final Throwable e) {
                                ThreadErrorHolder.setThreadError(e);
                                final Object errorObj = e instanceof WrappedException ? ((WrappedException) e).value : e;
                                if (!(errorObj instanceof String)) {
                                    throw WrappedException.wrap(e);
                                }
                                ValueConverter.toStr(errorObj);
                                // A String-payload failure while reading the inner content still
                                // records the field, with a null value, so the field name is kept.
                                link.addAdditionalData(field_name, null);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the page map into mapAreas; returns null on success, including a map with no areas,
     * and otherwise an error message.
     */
    private String parseXml(final String str) {
        if (str == null) {
            return "error loading map.xml";
        }
        XmlDocument doc;
        try {
            doc = XmlDocument.parse(str);
        } catch (final Throwable e) {
            ThreadErrorHolder.setThreadError(e);
            // Only errors whose payload is a String become a returned message. Any other throwable
            // is stored in ThreadErrorHolder and then rethrown wrapped, so it escapes parse.
            final Object errorObj = e instanceof WrappedException ? ((WrappedException) e).value : e;
            if (!(errorObj instanceof String)) {
                throw WrappedException.wrap(e);
            }
            return "map.xml parse error: " + ValueConverter.toStr(errorObj);
        }
        if (doc == null) {
            return "map.xml parse error";
        }
        if (doc.firstElement() == null) {
            return "map.xml empty";
        }

        // The root element must be named page, otherwise nothing is added.
        XmlNode xml_node = new XmlNode(doc.firstElement());
        if (!ValueConverter.isEqual(xml_node.getName(), "page")) {
            return "page node error";
        }

        // An empty map leaves mapAreas untouched, so it can stay null and the count methods then
        // return zero.
        if (mapIsEmpty(xml_node)) {
            // fail silently
            return null;
        }

        // Link areas fill the slots first, starting where initOrUpdateMapAreas() points, and
        // template areas follow; each step returns the next free index.
        int area_idx = addLinkAreasFromXml(xml_node, initOrUpdateMapAreas(xml_node));
        area_idx = addTemplateAreasFromXml(xml_node, area_idx);
        // Templates that fail their attribute checks are not stored, so the array can be larger
        // than needed. Example: 3 areas and 2 template elements size it to 5; if one popup_video
        // lacks video_url, the index ends at 4 and the array is cut to 4.
        if (area_idx < mapAreas.length) {
            final ClickArea[] trimmed = new ClickArea[area_idx];
            System.arraycopy(mapAreas, 0, trimmed, 0, area_idx);
            mapAreas = trimmed;
        }

        return null;
    }

    /**
     * Uses the same checks as parseXml(), but adds ArticleLink entries after the areas already in
     * mapAreas instead of creating LinkArea objects.
     */
    private String parseArticleXml(final String str) {
        if (str == null) {
            return "error loading articlemap.xml";
        }
        XmlDocument doc;
        try {
            doc = XmlDocument.parse(str);
        } catch (final Throwable e) {
            ThreadErrorHolder.setThreadError(e);
            final Object errorObj = e instanceof WrappedException ? ((WrappedException) e).value : e;
            if (!(errorObj instanceof String)) {
                throw WrappedException.wrap(e);
            }
            return "articlemap.xml parse error: " + ValueConverter.toStr(errorObj);
        }
        if (doc == null) {
            return "articlemap.xml parse error";
        }
        if (doc.firstElement() == null) {
            return "articlemap.xml empty";
        }

        XmlNode xml_node = new XmlNode(doc.firstElement());
        if (!ValueConverter.isEqual(xml_node.getName(), "page")) {
            return "page node error";
        }

        if (mapIsEmpty(xml_node)) {
            // fail silently
            return null;
        }

        addArticleLinkAreasFromXml(xml_node, initOrUpdateMapAreas(xml_node));

        return null;
    }

    /**
     * Checks whether the page node of the map file has neither area nor elements nodes.
     *
     * @param xml_node  Xml data tree context node for the map file.
     *
     * @return <code>true</code> When the node is missing or has no area and no elements nodes.
     */
    private static boolean mapIsEmpty(final XmlNode xml_node) {
        // A null node also counts as empty, so callers treat it like a map without areas.
        return xml_node != null ? !xml_node.hasNode.resolve("area") && !xml_node.hasNode.resolve("elements") : true;
    }

    /**
     * Makes room for the new node's entries, counting every area child plus each template element
     * that TemplateArea.isAreaElement accepts, and returns the first free index.
     */
    private int initOrUpdateMapAreas(final XmlNode xml_node) {
        // init/update _map_areas
        int idx = 0;
        int old_len = 0;
        {
            int add_len = xml_node.nodes.resolve("area").length;
            if (xml_node.hasNode.resolve("elements")) {
                for (ListNodeScriptable iter_area = xml_node.node.resolve("elements").nodes.resolve("template").head; iter_area != null; iter_area = iter_area.next) {
                    final XmlNode node_area = (XmlNode) iter_area.item;
                    if (TemplateArea.isAreaElement(node_area)) {
                        add_len++;
                    }
                }
            }
            // First map: a new array, with filling starting at 0.
            if (mapAreas == null) {
                mapAreas = new ClickArea[add_len];
                idx = old_len;
            } else {
                // Later maps keep the old entries in front. Example: 4 existing areas and a node
                // with 2 areas give an array of 6 and a returned index of 4.
                old_len = mapAreas.length;
                final ClickArea[] old_map_areas = mapAreas;
                mapAreas = new ClickArea[old_len + add_len];
                idx = 0;
                for (final ClickArea ca : old_map_areas) {
                    mapAreas[idx] = ca;
                    idx++;
                }
            }
        }
        return idx;
    }

    /**
     * Every area node is stored, even one that parseArea() found invalid; later consumers skip
     * those through isValid().
     */
    private int addLinkAreasFromXml(final XmlNode xml_node, int idx) {
        ListNodeScriptable iter_area;
        // Parse clickareas.
        for (iter_area = xml_node.nodes.resolve("area").head; iter_area != null; iter_area = iter_area.next) {
            final XmlNode node_area = (XmlNode) iter_area.item;
            mapAreas[idx] = parseArea(node_area);
            idx++;
        }
        return idx;
    }

    /**
     * Builds a template area for each accepted element according to its name attribute and stores
     * only those actually created, returning the next free index.
     */
    private int addTemplateAreasFromXml(final XmlNode xml_node, int idx) {
        // Parse elements.
        if (xml_node.hasNode.resolve("elements")) {
            for (ListNodeScriptable iter_area = xml_node.node.resolve("elements").nodes.resolve("template").head; iter_area != null; iter_area = iter_area.next) {
                final XmlNode node_area = (XmlNode) iter_area.item;
                TemplateArea tmpl_area = null;

                if (TemplateArea.isAreaElement(node_area)) {
                    if (ValueConverter.isEqual(node_area.att.resolve("name"), "popup_video")) {
                        // A popup_video needs both id and video_url; without them nothing is
                        // created and the element takes no slot.
                        if (TemplateArea.isAreaElement(node_area) && node_area.has.resolve("id") && node_area.has.resolve("video_url")) {
                            tmpl_area = new VideoElement(node_area.att.resolve("name"),
                                    ButtonArea.fromXml(node_area),
                                    ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("width"))),
                                    ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("height"))),
                                    node_area.att.resolve("id"),
                                    node_area.att.resolve("video_url"));
                        }
                    } else if (ValueConverter.isEqual(node_area.att.resolve("name"), "popup_image_gallery")) {
                        if (TemplateArea.isAreaElement(node_area)) {
                            PictureGallery pic_gal_area;
                            // The gallery is sized by the number of pic nodes, but only pictures
                            // with both url and title are added.
                            if (node_area.hasNode.resolve("pics") && node_area.node.resolve("pics").hasNode.resolve("pic")) {
                                pic_gal_area = new PictureGallery(node_area.att.resolve("name"),
                                        ButtonArea.fromXml(node_area),
                                        ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("width"))),
                                        ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("height"))),
                                        node_area.node.resolve("pics").nodes.resolve("pic").length);

                                // Read picture node data.
                                int pic_idx = 0;
                                for (ListNodeScriptable iter_pic = node_area.node.resolve("pics").nodes.resolve("pic").head; iter_pic != null; iter_pic = iter_pic.next) {
                                    final XmlNode node_pic = (XmlNode) iter_pic.item;

                                    ImageGalleryPicture gall_pic = null;

                                    if (node_pic.has.resolve("url") && node_pic.has.resolve("title")) {
                                        gall_pic = new ImageGalleryPicture(node_pic.att.resolve("title"), node_pic.att.resolve("url"));
                                        if (node_pic.has.resolve("description")) {
                                            gall_pic.setDescription(node_pic.att.resolve("description"));
                                        }
                                    }

                                    // Skipped pictures use no index, so accepted pictures stay
                                    // contiguous. Example: 3 pic nodes with the second lacking a
                                    // title fill indices 0 and 1.
                                    if (gall_pic != null) {
                                        pic_gal_area.addImageGalleryPicture(gall_pic, pic_idx);
                                        pic_idx++;
                                    }
                                }
                            } else {
                                // Create empty gallery with no pictures.
                                pic_gal_area = new PictureGallery(node_area.att.resolve("name"),
                                        ButtonArea.fromXml(node_area),
                                        ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("width"))),
                                        ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("height"))),
                                        null);
                            }

                            tmpl_area = pic_gal_area;

                            // The aspect ratio and picture size are optional and only set when
                            // present.
                            if (node_area.has.resolve("aspect_ratio")) {
                                pic_gal_area.setAspectRatio(NumberParser.parseDouble(node_area.att.resolve("aspect_ratio")));
                            }
                            if (node_area.has.resolve("pic_width")) {
                                pic_gal_area.setPicWidth(ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("pic_width"))));
                            }
                            if (node_area.has.resolve("pic_height")) {
                                pic_gal_area.setPicHeight(ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("pic_height"))));
                            }
                        }
                    } else if (ValueConverter.isEqual(node_area.att.resolve("name"), "youtube_video")) {
                        // A youtube_video needs a video_url; any other name that isn't handled
                        // above becomes a plain TemplateArea.
                        if (TemplateArea.isAreaElement(node_area) && node_area.has.resolve("video_url")) {
                            tmpl_area = new SimpleVideoElement(node_area.att.resolve("name"),
                                    ButtonArea.fromXml(node_area),
                                    ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("width"))),
                                    ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("height"))),
                                    node_area.att.resolve("video_url"));
                        }
                    } else {
                        tmpl_area = new TemplateArea(node_area.att.resolve("name"),
                                ButtonArea.fromXml(node_area),
                                ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("width"))),
                                ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("height"))));
                    }

                    if (tmpl_area != null) {
                        // The position attributes are optional and are applied before initRect()
                        // runs below.
                        if (node_area.has.resolve("x")) {
                            tmpl_area.setX(ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("x"))));
                        }
                        if (node_area.has.resolve("y")) {
                            tmpl_area.setY(ValueConverter.toInt(NumberParser.parseInt(node_area.att.resolve("y"))));
                        }

                        // An inline_image without url is logged but still stored.
                        if (ValueConverter.isEqual(node_area.att.resolve("name"), "inline_image")) {
                            // This element is an embedded image.
                            if (node_area.has.resolve("url")) {
                                tmpl_area.inlineImageUrl = node_area.att.resolve("url");
                            } else {
                                Log.error("TemplateArea", "fatalog error: inline_image without url");
                            }
                        }

                        // Called after all setters above, so it sees the final position and the
                        // inline image URL.
                        tmpl_area.initRect();
                    }
                }

                if (tmpl_area != null) {
                    mapAreas[idx] = tmpl_area;
                    idx++;
                }
            }
        }
        return idx;
    }

    /**
     * The area type defaults to "rect" when the node has no type attribute; the coordinates are
     * interpreted using that type.
     */
    private static LinkArea parseArea(final XmlNode node_area) {
        LinkArea area = new LinkArea((byte) 0);

        String type = "rect";
        if (node_area.has.resolve("type")) {
            type = node_area.att.resolve("type");
        }

        if (node_area.has.resolve("coords")) {
            area.setCoords(node_area.att.resolve("coords"), type);
        }
        if (node_area.has.resolve("id")) {
            area.id = node_area.att.resolve("id");
        }

        final Object iter_child = node_area.getElements();
        while (ValueConverter.toBoolean(ValueConverter.callMethod(iter_child, "hasNext", null))) {
            final XmlNode node_child = (XmlNode) ValueConverter.callMethod(iter_child, "next", null);
            // The lowercased name selects the known fields, while unknown children are stored
            // under their original name (see below).
            final String field_name = node_child.getName().toLowerCase();

            if (ValueConverter.isEqual(field_name, "click_behaviour")) {
                if (node_child.has.resolve("id")) {
                    area.setClickBehaviour(node_child.att.resolve("id"));
                }
            } else if (ValueConverter.isEqual(field_name, "highlight_behaviour")) {
                if (node_child.has.resolve("id")) {
                    area.setHighlightBehaviour(node_child.att.resolve("id"));
                }
            } else if (ValueConverter.isEqual(field_name, "url")) {
                if (node_child.has.resolve("value")) {
                    area.url = node_child.att.resolve("value");
                }
            } else if (ValueConverter.isEqual(field_name, "page")) {
                if (node_child.has.resolve("value")) {
                    area.page = node_child.att.resolve("value");
                }
            } else if (ValueConverter.isEqual(field_name, "art_nr")) {
                if (node_child.has.resolve("value")) {
                    area.artNr = node_child.att.resolve("value");
                }
            } else {
                String str2 = null;
                final String field_name2 = node_child.getName();
                if (node_child.has.resolve("value")) {
                    str2 = node_child.att.resolve("value");
                } else {
                    // Without a value attribute the inner content is used; a String-payload
                    // failure leaves str2 null, which is stored as such.
                    try {
                        str2 = node_child.getInnerData();
                    } catch (final Throwable e) {
                        ThreadErrorHolder.setThreadError(e);
                        final Object errorObj = e instanceof WrappedException ? ((WrappedException) e).value : e;
                        if (!(errorObj instanceof String)) {
                            throw WrappedException.wrap(e);
                        }
                        ValueConverter.toStr(errorObj);
                    }
                }
                area.addAdditionalData(field_name2, str2);
            }
        }

        // An invalid area is only logged and still returned, so it takes a slot in mapAreas.
        final String linkErrors = area.checkValid();
        if (linkErrors != null) {
            Log.warn("MapModel", "Link invalid: " + linkErrors);
        }

        return area;
    }

    /**
     * Reads coords, id and the url, json_url, data_url and tooltip child values for each area and
     * stores an ArticleLink from idx onward; unlike parseArea(), there is no validity check here.
     */
    private int addArticleLinkAreasFromXml(final XmlNode xml_node, int idx) {
        ListNodeScriptable iter_area = null;
        for (iter_area = xml_node.nodes.resolve("area").head; iter_area != null; iter_area = iter_area.next) {
            final XmlNode node_area = (XmlNode) iter_area.item;
            final ArticleLink link = new ArticleLink();

            String type = "rect";
            if (node_area.has.resolve("type")) {
                type = node_area.att.resolve("type");
            }

            if (node_area.has.resolve("coords")) {
                link.setCoords(node_area.att.resolve("coords"), type);
            }
            if (node_area.has.resolve("id")) {
                link.id = node_area.att.resolve("id");
            }
            if (node_area.hasNode.resolve("url") && node_area.node.resolve("url").has.resolve("value")) {
                link.url = node_area.node.resolve("url").att.resolve("value");
            }
            if (node_area.hasNode.resolve("json_url") && node_area.node.resolve("json_url").has.resolve("value")) {
                link.jsonUrl = node_area.node.resolve("json_url").att.resolve("value");
            }
            if (node_area.hasNode.resolve("data_url") && node_area.node.resolve("data_url").has.resolve("value")) {
                link.dataUrl = node_area.node.resolve("data_url").att.resolve("value");
            }
            if (node_area.hasNode.resolve("tooltip") && node_area.node.resolve("tooltip").has.resolve("value")) {
                link.tooltip = node_area.node.resolve("tooltip").att.resolve("value");
            }
            mapAreas[idx] = link;
            idx++;
        }
        return idx;
    }

    @Override
    public final Object getField(String name, boolean throwErrors, boolean isCheck, boolean handleProperties) {
        // Maps script names to members: state fields return their current value, and methods
        // return a LuaMethodRef that is later resolved through invokeField(). Names with a leading
        // underscore refer to private members; unknown names go to the superclass.
        switch (name) {
            case "mapIsEmpty":
                return new LuaMethodRef(this, "mapIsEmpty");
            case "addLinkAreasFromXml":
                return new LuaMethodRef(this, "addLinkAreasFromXml");
            case "parseArea":
                return new LuaMethodRef(this, "parseArea");
            case "_fetchAdditionalUrl":
                return new LuaMethodRef(this, "_fetchAdditionalUrl");
            case "_error":
                return error;
            case "_getArtnoIdList":
                return new LuaMethodRef(this, "_getArtnoIdList");
            case "_setupAdditionalDataLoading":
                return new LuaMethodRef(this, "_setupAdditionalDataLoading");
            case "_handleParseDefaultMap":
                return new LuaMethodRef(this, "_handleParseDefaultMap");
            case "getTemplateAreas":
                return new LuaMethodRef(this, "getTemplateAreas");
            case "isDone":
                return new LuaMethodRef(this, "isDone");
            case "parseArticleXml":
                return new LuaMethodRef(this, "parseArticleXml");
            case "addArticleLinkAreasFromXml":
                return new LuaMethodRef(this, "addArticleLinkAreasFromXml");
            case "available":
                return new LuaMethodRef(this, "available");
            case "_articleMapUrl":
                return articleMapUrl;
            case "parseAdditionalAreaData":
                return new LuaMethodRef(this, "parseAdditionalAreaData");
            case "_setupArticleMapLoading":
                return new LuaMethodRef(this, "_setupArticleMapLoading");
            case "load":
                return new LuaMethodRef(this, "load");
            case "parseAdditionalPageXml":
                return new LuaMethodRef(this, "parseAdditionalPageXml");
            case "_done":
                return done;
            case "parse":
                return new LuaMethodRef(this, "parse");
            case "hasError":
                return new LuaMethodRef(this, "hasError");
            case "_readerAvailable":
                return new LuaMethodRef(this, "_readerAvailable");
            case "mapAreas":
                return mapAreas;
            case "_loadingAdditionalData":
                return loadingAdditionalData;
            case "addTemplateAreasFromXml":
                return new LuaMethodRef(this, "addTemplateAreasFromXml");
            case "_hasArtnoAreas":
                return new LuaMethodRef(this, "_hasArtnoAreas");
            case "initOrUpdateMapAreas":
                return new LuaMethodRef(this, "initOrUpdateMapAreas");
            case "_catalogModel":
                return catalogModel;
            case "_loadingArticleMapData":
                return loadingArticleMapData;
            case "parseXml":
                return new LuaMethodRef(this, "parseXml");
            case "_articleMapDone":
                return articleMapDone;
            case "linkAreaCount":
                return new LuaMethodRef(this, "linkAreaCount");
            case "_pageId":
                return pageId;
            case "linksCount":
                return new LuaMethodRef(this, "linksCount");
            case "_reader":
                return reader;
            case "templateAreaCount":
                return new LuaMethodRef(this, "templateAreaCount");
            default:
                break;
        }
        return super.getField(name, throwErrors, isCheck, handleProperties);
    }

    @Override
    public final Object invokeField(String name, ValueList args) {
        // Converts the script arguments and calls the matching method; methods with no result
        // break out of the switch and return null.
        switch (name) {
            case "mapIsEmpty":
                return mapIsEmpty((XmlNode) args.get(0));
            case "addLinkAreasFromXml":
                return addLinkAreasFromXml((XmlNode) args.get(0), ValueConverter.toInt(args.get(1)));
            case "parseArea":
                return parseArea((XmlNode) args.get(0));
            case "_fetchAdditionalUrl":
                return fetchAdditionalUrl();
            case "_getArtnoIdList":
                return getArtnoIdList();
            case "_setupAdditionalDataLoading":
                loadAdditionalPage(ValueConverter.toStr(args.get(0)));
                break;
            case "_handleParseDefaultMap":
                return parseDefaultMap();
            case "getTemplateAreas":
                return getTemplateAreas();
            case "isDone":
                return isDone();
            case "parseArticleXml":
                return parseArticleXml(ValueConverter.toStr(args.get(0)));
            case "addArticleLinkAreasFromXml":
                return addArticleLinkAreasFromXml((XmlNode) args.get(0), ValueConverter.toInt(args.get(1)));
            case "available":
                return available();
            case "parseAdditionalAreaData":
                parseAdditionalAreaData((XmlNode) args.get(0));
                break;
            case "_setupArticleMapLoading":
                loadArticleMap(ValueConverter.toStr(args.get(0)));
                break;
            case "load":
                load();
                break;
            case "parseAdditionalPageXml":
                return parseAdditionalPageXml(ValueConverter.toStr(args.get(0)));
            case "parse":
                return parse();
            case "hasError":
                return hasError();
            case "_readerAvailable":
                return available();
            case "addTemplateAreasFromXml":
                return addTemplateAreasFromXml((XmlNode) args.get(0), ValueConverter.toInt(args.get(1)));
            case "_hasArtnoAreas":
                return hasArtnoAreas();
            case "initOrUpdateMapAreas":
                return initOrUpdateMapAreas((XmlNode) args.get(0));
            case "parseXml":
                return parseXml(ValueConverter.toStr(args.get(0)));
            // Counts only valid LinkArea entries and only after parsing finished without error,
            // like templateAreaCount().
            case "linkAreaCount": {
                // number of supported link areas
                int count = 0;
                if (isDone() && !hasError() && mapAreas != null) {
                    for (final ClickArea area : mapAreas) {
                        if (area.isValid() && area instanceof LinkArea) {
                            count++;
                        }
                    }
                }
                return count;
            }
            case "linksCount":
                // Unlike the other counts, this one includes every entry, whether or not it is
                // valid.
                return isDone() && !hasError() && mapAreas != null ? mapAreas.length : 0;
            case "templateAreaCount":
                return templateAreaCount();
            default:
                return super.invokeField(name, args);
        }
        return null;
    }

    @Override
    public final void getFieldNames(ValueList fields) {
        // Only data fields are listed; the method names exposed by getField() are not.
        fields.add("mapAreas");
        fields.add("_articleMapUrl");
        fields.add("_articleMapDone");
        fields.add("_loadingArticleMapData");
        fields.add("_loadingAdditionalData");
        fields.add("_done");
        fields.add("_error");
        fields.add("_reader");
        fields.add("_pageId");
        fields.add("_catalogModel");
        super.getFieldNames(fields);
    }
}
