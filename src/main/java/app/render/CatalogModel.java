package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.FileUtil;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.Page;
import de.syritia.blaetterkatalog.xcore.binding.StringReader;
import runtime.lang.WrappedException;

/**
 * Loads a catalog.xml, picks the page image detail levels, builds the page list and resolves
 * related URLs. Everything is exposed to scripts through getProperty and invokeMethod. Usage
 * order: load, poll available and hasError, then parse.
 */
public final class CatalogModel extends ScriptObject {
    /**
     * These act as constants that catalogPreference is compared against. 0 means no preference and
     * is also the initial value of catalogPreference.
     */
    private int rasterPreference = 3, pdfPreference = 2, largePreference = 1, nonePreference = 0;
    private int minPageWidth = 0, minPageHeight = 0;
    public double scaleFactor;
    public ImageDescription[] pageOverlayDescriptions = null;
    private ImageDescription hiresOverlayDescription = null;
    public ImageDescription[] pageImageDescriptions = null;
    public Page[] pages;
    private PageModel[] pageEntries;
    /**
     * Separators that nextPageName splits a page name at.
     */
    private ValueList pageNameSeparator = new ValueList(new String[]{" ", ".", "_", "-", "/"});
    public double pageWidth, pageHeight;

    public String tocUri;

    private DataMap dictionary = new DataMap();
    private boolean bkboMode = false;

    /* where to store catalog.xml */
    private StringReader reader;
    /**
     * Once set it is never reset, not even by a later load.
     */
    private boolean error = false;
    private String baseUrl = null;

    private int catalogPreference = 0;
    /**
     * During parseStructure this counts the levels built. Afterwards it is the number of filled
     * slots in pageImageDescriptions.
     */
    private int detailLevelCount = 0;
    public double mapScaleFactor = 1;
    private String mapUrl = null;
    public String additionalPageXmlPath = null;
    private String articleMapUrl = null;
    public String articleSummaryUrl = null;
    public String articleSummaryJsonUrl = null;

    /**
     * Linear search. Returns null when no mapping has been parsed or no page matches.
     */
    public final Page getExternalPageById(String pageId) {
        if (pages == null) {
            return null;
        }
        for (Page page : pages) {
            if (ValueConverter.isEqual(page.getPageId(), pageId)) {
                return page;
            }
        }
        Log.debug("CatalogModel", "pageId " + pageId + " not found in external page model");
        return null;
    }

    // return full url to path
    // - bkbo mode : call with catalog.xml url or realpath, result depends
    private String makeUrl(String catalogUrl, String realpath) {
        // Outside bkbo mode realpath wins and is returned unchanged; otherwise catalogUrl is
        // resolved against baseUrl, which must end with "/". In bkbo mode catalogUrl wins and only
        // its "&path=" and "&f=" parameters are used. Every failure is logged and falls back to
        // baseUrl.
        if (!this.bkboMode) {
            if (realpath != null) {
                return realpath;
            } else if (catalogUrl != null) {
                // use new mode with baseurl
                String pathurl = baseUrl;
                if (UrlTemplate.startsWith(catalogUrl, "../")) {
                    // xml/../ => remove last folder part
                    int endPos = Strings.lastIndexOf(this.baseUrl, "/", Integer.valueOf(this.baseUrl.length() - 2));
                    pathurl = Strings.substring(this.baseUrl, 0, Integer.valueOf(endPos)) + Strings.substring(catalogUrl, 2,
                            Integer.valueOf(catalogUrl.length()));
                } else {
                    pathurl = pathurl + catalogUrl;
                }

                return pathurl;
            } else {
                Log.error("CatalogModel", "makeurl error path miss: " + catalogUrl + " " + realpath);
            }
        } else {
            // only for bkbo
            String archive_url = null;
            if (catalogUrl != null) {
                archive_url = catalogUrl;
            } else if (realpath != null) {
                archive_url = realpath;
            } else {
                Log.error("CatalogModel", "makeurl bkbo error path miss: " + catalogUrl + " " + realpath);
                return this.baseUrl;
            }
            // detect from path param
            // correct base for bkbo
            int pathpos = Strings.indexOf(archive_url, "&path=", null);
            if (pathpos > 0) {
                int pathend = Strings.indexOf(archive_url, "&", Integer.valueOf(pathpos + 1));
                String pathurl = "";
                if (pathend > 0) {
                    // something behind path detected, copy from past of path to end of path
                    pathurl = Strings.substring(archive_url, pathpos, Integer.valueOf(pathend));
                } else {
                    pathurl = Strings.substring(archive_url, pathpos, Integer.valueOf(archive_url.length()));
                }
                // file separator
                int fpos =  Strings.indexOf(archive_url, "&f=", null);
                if (fpos > 0) {
                    String imgurl = "";
                    pathend = Strings.indexOf(archive_url, "&", Integer.valueOf(fpos + 1));
                    if (pathend > 0) {
                        // something behind path detected, copy from past of path to end of path
                        imgurl = Strings.substring(archive_url, fpos, Integer.valueOf(pathend));
                    } else {
                        imgurl = Strings.substring(archive_url, fpos, Integer.valueOf(archive_url.length()));
                    }
                    // generate pathurl
                    return this.baseUrl + pathurl + imgurl;
                } else {
                    // no file in path - error
                    Log.error("CatalogModel", "path but file not found in bkbo catalog.xml: " + archive_url);
                    return this.baseUrl;
                }
            } else {
                // detect fail bkbo
                Log.error("CatalogModel", "makeurl bkbo detect miss: " + archive_url);
                return this.baseUrl;
            }
        }
        // return base url - error case
        return this.baseUrl;
    }

    /**
     * Picks one of three URL modes and sets baseUrl, bkboMode and tocUri before starting the
     * catalog.xml load. Nothing is parsed here.
     */
    public final void load(String url) {
        String cat_url = null;
        if (UrlTemplate.endsWith(url,"/catalog.xml")) {
            // we have /xml/catalog.xml - mode direct link
            this.bkboMode = false;
            this.baseUrl = url;
            int pos = Strings.lastIndexOf(this.baseUrl, "/", null);
            this.baseUrl = Strings.substring(this.baseUrl, 0, Integer.valueOf(pos + 1));
            cat_url = this.makeUrl("../menu/" + Application.getConfig().getTocFilename(), null);
            Log.debug("CatalogModel", "- mode direkt: " + this.baseUrl);
        } else if (Strings.indexOf(url,".do?", null)>=0 &&
                  Strings.indexOf(url,"catalogid=", null)>=0) {
            // In bkbo mode baseUrl is the whole request URL including its query. makeUrl appends
            // "&path=" and "&f=" parameters to it.
            this.bkboMode = true;
            this.baseUrl = url;
            Log.debug("CatalogModel", "- mode bkbo");
            // Requires "f=catalog.xml" after position 0. The TOC link is derived by replacing the
            // first f= and path= values, and url is loaded as is. In this branch baseUrl still
            // contains the path and f parameters of the catalog link.
            if (Strings.indexOf(url,"f=catalog.xml", null)>0) {
                // "&path=xml&f=catalog.xml" detected - it's a direct link to a catalog xml
                Log.debug("CatalogModel", "- mode bkbo - direct link to catalog.xml");
                cat_url = url;
                cat_url = UrlTemplate.replaceFirst(cat_url, "f=catalog.xml", "f=" + Application.getConfig().getTocFilename());
                cat_url = UrlTemplate.replaceFirst(cat_url, "path=xml", "path=menu");
            } else {
                // construct filename for bkbo
                cat_url = url + "&path=menu&f=" + Application.getConfig().getTocFilename();

                // and now after toc option - back to regular case catalog.xml
                url = url + "&path=xml&f=catalog.xml";
                // baseUrl was saved before url got the path and f parameters appended, so it holds
                // only the original query.
                Log.debug("CatalogModel", "- mode bkbo - assembled link to catalog.xml: " + url);
                Log.debug("CatalogModel", "- mode bkbo - saved baseurl cat_url: " + this.baseUrl);
            }
        } else {
            // old xml/catalog.xml mode
            this.bkboMode = false;
            Log.debug("CatalogModel", "- no bkbo - try to end with /xml/catalog.xml ");
            if (!UrlTemplate.endsWith(url,"/")) {
                url = url + "/";
                Log.debug("CatalogModel", "- add / " + url);
            }
            if (!UrlTemplate.endsWith(url,"xml/")) {
                url = url + "xml/";
                Log.debug("CatalogModel", "- add xml/ " + url);
            }
            this.baseUrl = url;
            url =  url + "catalog.xml";
            cat_url = this.makeUrl("../menu/" + Application.getConfig().getTocFilename(), null);
            Log.debug("CatalogModel", "- assembled path to catalog.xml is " + url);
        }
        // tocUri does not depend on the catalog.xml content, so it is set while the load has only
        // just been started.
        this.tocUri = cat_url;
        this.reader = FileLoaderFactory.getFileLoader().loadString(url, 1);
    }

    /**
     * Sticky: once the reader has reported an error this stays true, even if a later load replaces
     * the reader.
     */
    public final boolean hasError() {
        if (this.error) {
            return this.error;
        }
        if (this.reader != null && this.reader.hasError()) {
            this.error = true;
        }
        return this.error;
    }

    /**
     * Covers 400 to 599 except 403, which isAuthError reports instead, so the two never both
     * return true.
     */
    public final boolean isHttpError() {
        if (this.reader != null && this.reader.hasError() && this.reader.getErrorCode() >= 400 && this.reader.getErrorCode() <= 599) {
            return (this.reader.getErrorCode() != 403);
        }
        return false;
    }

    public final boolean isAuthError() {
        return (this.reader != null && this.reader.hasError() && this.reader.getErrorCode() == 403);
    }

    /**
     * True only for reader error code -5, and only after the reader has reported an error.
     */
    public final boolean isReaderTimedOut() {
        if (this.reader != null && this.reader.hasError()) {
            return (this.reader.getErrorCode() == -5);
        } else {
            return false;
        }
    }

    /**
     * False until load has created a reader.
     */
    public final boolean available() {
        if (this.reader == null){
            return false;
        } else {
            return this.reader.available();
        }
    }

    /**
     * Returns null both on success and when nothing can be parsed yet (no reader, not yet
     * available, or failed). Callers tell these apart with hasError and available. The reader's
     * content is cleared after parsing.
     */
    public final String parse(Vector2D bounds) {
        if (hasError()) {
            return null;
        }
        if (!available()) {
            return null;
        }
        String content = this.reader.getString();
        String error = parseXml(content, bounds);
        this.reader.clear();
        return error;
    }

    /**
     * Returns null on success and a message on load or parse failure. When an element or attribute
     * is missing it returns only that name, such as "structure" or "detaillevel.width".
     */
    private String parseXml(String contents, Vector2D bounds) {
        String error = null;

        if (contents == null) {
            error = "error loading catalog.xml";
        } else {
            XmlDocument doc = null;
            try {
                doc = XmlDocument.parse(contents);
            } catch (Throwable t0) {
                ThreadErrorHolder.setThreadError(t0);
                Object t;
                if (t0 instanceof WrappedException) {
                    t = ((WrappedException) t0).value;
                } else {
                    t = t0;
                }
                if ((t instanceof String)) {
                    error = "catalog.xml parse error: " + ValueConverter.toStr(t);
                    return error;
                } else {
                    throw WrappedException.wrap(t0);
                }
            }
            if (doc == null) {
                error = "catalog.xml parse error";
            } else {
                XmlDocument node = doc.firstElement();
                if (node == null) {
                    error = "catalog.xml parse error missing root element";
                } else {
                    XmlNode catalogXml = new XmlNode(node);
                    if (!catalogXml.hasNode.resolve("structure")) {
                        return "structure";
                    }
                    XmlNode catalogStructureElm = catalogXml.node.resolve("structure");
                    if (!catalogStructureElm.hasNode.resolve("detaillevel")) {
                        return "detaillevel";
                    }
                    if (!catalogXml.hasNode.resolve("mapping")) {
                        return "mapping";
                    }
                    XmlNode catalogMappingElement = catalogXml.node.resolve("mapping");
                    if (!catalogMappingElement.hasNode.resolve("range")) {
                        return "range";
                    }

                    // dictionary node
                    if (catalogXml.hasNode.resolve("dictionary")) {
                        XmlNode dictionary = catalogXml.node.resolve("dictionary");
                        this.parseDictionary(dictionary);
                        String preferDefault = ValueConverter.toStr(this.dictionary.get("prefer_level"));
                        if (preferDefault != null) {
                            if (ValueConverter.isEqual(preferDefault, "raster") || ValueConverter.isEqual(preferDefault, "rasterfari")) {
                                this.catalogPreference = this.rasterPreference;
                            } else if (ValueConverter.isEqual(preferDefault, "large")) {
                                this.catalogPreference = this.largePreference;
                            } else if (ValueConverter.isEqual(preferDefault, "pdf")) {
                                this.catalogPreference = this.pdfPreference;
                            } else {
                                // An unknown value leaves catalogPreference unchanged, which is 0
                                // (none) on a first parse.
                                Log.warn("CatalogModel", "ignore unknown prefer_level: " + preferDefault);
                            }
                        }
                    }
                    // level parsen
                    String errorC = this.parseStructure(catalogXml.node.resolve("structure"), bounds);
                    if (errorC != null) {
                        return errorC;
                    }

                    // Must run after parseStructure, because the overlay takes the final
                    // detailLevelCount. It must also run before parseMapping, which hands the
                    // overlay array to every PageModel.
                    this.setupButtonOverlay();
                    // parse article if possible
                    this.parseArticle(catalogXml.node.resolve("structure"));
                    // parse pages in mapping
                    errorC = this.parseMapping(catalogXml.node.resolve("mapping"));
                    if (errorC != null) {
                        return errorC;
                    }
                    // retina scaling
                    double density = Application.getConfig().getDensity();

                    // Applied once per parse. parseStructure reassigns pageWidth and pageHeight
                    // from scratch, so parsing again does not scale twice. Example: 1600x2200 at
                    // density 2 becomes 3200x4400.
                    this.pageWidth = this.pageWidth * density;
                    this.pageHeight = this.pageHeight * density;
                    Log.debug("CatalogModel", "dump " + this.detailLevelCount);
                    for(int i = 0, len = this.detailLevelCount; i < len; i++) {
                        Log.debug("CatalogModel", "DumpLevel: " + this.pageImageDescriptions[i].toString());
                    }

                }
            }
        }
        // positiv
        return error;
    }

    /**
     * The dictionary is replaced only when at least one "string" child exists; otherwise the
     * previous dictionary stays. Entries lacking id or value are skipped.
     */
    private void parseDictionary(XmlNode node) {
        if (node.hasNode.resolve("string")) {
            dictionary = new DataMap();
            ListNodeScriptable item = node.nodes.resolve("string").head;
            while (item != null) {
                XmlNode child = (XmlNode) item.item;
                item = item.next;
                if (child.has.resolve("id") && child.has.resolve("value")) {
                    dictionary.put(NumberParser.toText(child.att.resolve("id")),
                                   NumberParser.toText(child.att.resolve("value")));
                }
            }
        }
    }

    private String parseStructure(XmlNode catalogStructureElm, Vector2D bounds) {
        // read mode
        String de_path = "../maps/";
        String de_file = "bk_";
        String de_absolutPath = "false";
        // The filename, additional path and absolute-path flag are read only when page_xml_path is
        // present. Otherwise the defaults "../maps/" and "bk_" apply.
        if (catalogStructureElm.has.resolve("page_xml_path")) {
            de_path = catalogStructureElm.att.resolve("page_xml_path");
            if (catalogStructureElm.has.resolve("page_xml_filename")) {
                de_file = catalogStructureElm.att.resolve("page_xml_filename");
            }
            if (catalogStructureElm.has.resolve("additional_page_xml_path")) {
                this.additionalPageXmlPath = catalogStructureElm.att.resolve("additional_page_xml_path");
            }
            if (catalogStructureElm.has.resolve("use_absolute_maps_path")) {
                de_absolutPath = catalogStructureElm.att.resolve("use_absolute_maps_path");
            }
        }
        if (ValueConverter.isEqual("true", de_absolutPath)) {
            this.mapUrl = this.makeUrl(null, de_path);
        } else {
            this.mapUrl = this.makeUrl(de_path, null);
        }
        // In bkbo mode no slash is added because makeUrl returns a URL ending in query parameters.
        if (!UrlTemplate.endsWith(this.mapUrl,"/") && !bkboMode) {
            this.mapUrl = this.mapUrl + "/";
        }
        this.mapUrl = this.mapUrl + de_file;
        // parsen der detaillevel
        ListNodeScriptable itm = catalogStructureElm.nodes.resolve("detaillevel").head;
        XmlNode xmlDesc = null, xmlNorm = null, xmlNorm_app = null, xmlLarge = null;
        XmlNode xmlBgH = null, xmlBgIAppLarge = null;
        XmlNode xmlPDF = null;
        while (itm != null) {
            XmlNode detaillevel = (XmlNode) itm.item;
            itm = itm.next;
            // test attribute
            if (!detaillevel.has.resolve("name")) {
                return "detaillevel.name";
            }
            if (!detaillevel.has.resolve("width")) {
                return "detaillevel.width";
            }
            if (!detaillevel.has.resolve("height")) {
                return "detaillevel.height";
            }
            if (!detaillevel.has.resolve("path") && !detaillevel.has.resolve("absolute_path")) {
                return "detaillevel.path/absolute_path";
            }
            if (!detaillevel.has.resolve("filename")) {
                return "detaillevel.filename";
            }
            if (!detaillevel.has.resolve("extension")) {
                return "detaillevel.extension";
            }
            // detail levels merken
            if (ValueConverter.isEqual(detaillevel.att.resolve("name"), "thumb")) {
                xmlDesc = detaillevel;
            } else if (ValueConverter.isEqual(detaillevel.att.resolve("name"), "normal")) {
                xmlNorm = detaillevel;
            } else if (ValueConverter.isEqual(detaillevel.att.resolve("name"), "normal_app")) {
                if(xmlNorm == null){
                    xmlNorm = detaillevel;
                }
                xmlNorm_app = detaillevel;
            } else if (ValueConverter.isEqual(detaillevel.att.resolve("name"), "large")) {
                xmlLarge = detaillevel;
            } else if (ValueConverter.isEqual(detaillevel.att.resolve("name"), "norm_bgh_app")) {
                xmlBgH = detaillevel;
            } else if (ValueConverter.isEqual(detaillevel.att.resolve("name"), "norm_bgi_app")) {
                if(xmlBgH == null){
                    xmlBgH = detaillevel;
                }
                xmlBgIAppLarge = detaillevel;
            } else if (ValueConverter.isEqual(detaillevel.att.resolve("name"),"pdf_app")) {
                // this is the pdf version
                xmlPDF = detaillevel;
            }
        }
        // level bearbeiten
        this.detailLevelCount = 0;
        ImageDescription mDescriptionT = null;
        if (xmlDesc != null) {
            // The thumb level's size is kept as the minimum page size.
            this.minPageWidth = ValueConverter.toInt(NumberParser.parseInt(xmlDesc.att.resolve("width")));
            this.minPageHeight = ValueConverter.toInt(NumberParser.parseInt(xmlDesc.att.resolve("height")));
            mDescriptionT = new SingleImageDescription(this.detailLevelCount,
                                                       xmlDesc.att.resolve("name"), this.minPageWidth, this.minPageHeight,
                                                       this.makeUrl(xmlDesc.has.resolve("path")? xmlDesc.att.resolve("path"): null,
                                                                    xmlDesc.has.resolve("absolute_path")? xmlDesc.att.resolve("absolute_path"): null),
                                                       xmlDesc.att.resolve("filename"),
                                                       xmlDesc.att.resolve("extension"), null, true, 1);
            this.detailLevelCount = this.detailLevelCount + 1;
        }
        ImageDescription mDescriptionN = null;
        if (xmlNorm != null) {
            mDescriptionN = new SingleImageDescription(this.detailLevelCount, xmlNorm.att.resolve("name"),
                                                       ValueConverter.toInt(NumberParser.parseInt(xmlNorm.att.resolve("width"))),
                                                       ValueConverter.toInt(NumberParser.parseInt(xmlNorm.att.resolve("height"))),
                                                       this.makeUrl(xmlNorm.has.resolve("path") ? xmlNorm.att.resolve("path") : null,
                                                                    xmlNorm.has.resolve("absolute_path") ? xmlNorm.att.resolve("absolute_path") : null),
                                                       xmlNorm.att.resolve("filename"),
                                                       xmlNorm.att.resolve("extension"), null, false, 2);

            // When FileUtil reports the normal level's file for page "1" as offline and missing,
            // normal_app is used instead. It keeps the same level index.
            if(FileUtil.isOfflineAndNotExisting(mDescriptionN.resolveUrl("1")) && xmlNorm_app != null){
                mDescriptionN = new SingleImageDescription(this.detailLevelCount, xmlNorm_app.att.resolve("name"),
                        ValueConverter.toInt(NumberParser.parseInt(xmlNorm_app.att.resolve("width"))),
                        ValueConverter.toInt(NumberParser.parseInt(xmlNorm_app.att.resolve("height"))),
                        this.makeUrl(xmlNorm_app.has.resolve("path") ? xmlNorm_app.att.resolve("path") : null,
                                xmlNorm_app.has.resolve("absolute_path") ? xmlNorm_app.att.resolve("absolute_path") : null),
                        xmlNorm_app.att.resolve("filename"),
                        xmlNorm_app.att.resolve("extension"), null, false, 2);
            }
            this.detailLevelCount = this.detailLevelCount + 1;
        }

        // Rasterfari: tiled version of large
        ImageDescription mDescriptionRasterfariBGH = null;
        // The background level takes no detail level slot of its own and is only passed into the
        // rasterfari description, so the counter is not incremented.
        if(xmlBgH != null){
            mDescriptionRasterfariBGH = new SingleImageDescription(this.detailLevelCount, xmlBgH.att.resolve("name"),
                    ValueConverter.toInt(NumberParser.parseInt(xmlBgH.att.resolve("width"))),
                    ValueConverter.toInt(NumberParser.parseInt(xmlBgH.att.resolve("height"))),
                    this.makeUrl(xmlBgH.has.resolve("path") ? xmlBgH.att.resolve("path") : null,
                            xmlBgH.has.resolve("absolute_path") ? xmlBgH.att.resolve("absolute_path") : null),
                    xmlBgH.att.resolve("filename"),
                    xmlBgH.att.resolve("extension"), null, false, 3);
            if(FileUtil.isOfflineAndNotExisting(mDescriptionRasterfariBGH.resolveUrl("1")) && xmlBgIAppLarge != null){
                mDescriptionRasterfariBGH = new SingleImageDescription(this.detailLevelCount, xmlBgIAppLarge.att.resolve("name"),
                        ValueConverter.toInt(NumberParser.parseInt(xmlBgIAppLarge.att.resolve("width"))),
                        ValueConverter.toInt(NumberParser.parseInt(xmlBgIAppLarge.att.resolve("height"))),
                        this.makeUrl(xmlBgIAppLarge.has.resolve("path") ? xmlBgIAppLarge.att.resolve("path") : null,
                                xmlBgIAppLarge.has.resolve("absolute_path") ? xmlBgIAppLarge.att.resolve("absolute_path") : null),
                        xmlBgIAppLarge.att.resolve("filename"),
                        xmlBgIAppLarge.att.resolve("extension"), null, false, 3);
            }
        }

        boolean isRasterfari = false;
        if(mDescriptionRasterfariBGH != null){
            // Rasterfari needs a background level (norm_bgh_app or norm_bgi_app) plus glyph_pages,
            // glyph_textures and glyph_tiles. glyph_tiles must also carry src, topLayerSrc, width,
            // height and tileSize.
            if (catalogStructureElm.hasNode.resolve("glyph_pages") && catalogStructureElm.hasNode.resolve("glyph_textures") && catalogStructureElm.hasNode.resolve("glyph_tiles")) {
                isRasterfari = true;
            }
        }
        if(isRasterfari){
            XmlNode xmlGlyphTiles = catalogStructureElm.node.resolve("glyph_tiles");
            if(xmlGlyphTiles.has.resolve("src") && xmlGlyphTiles.has.resolve("topLayerSrc") && xmlGlyphTiles.has.resolve("width") && xmlGlyphTiles.has.resolve("height") && xmlGlyphTiles.has.resolve("tileSize")){
                isRasterfari = true;
            } else{
                isRasterfari = false;
            }
        }

        int glyphImageLargeWidth = 0, glyphImageLargeHeight = 0;
        ImageDescription mDescriptionRasterfari = null;
        if(isRasterfari){
            XmlNode xmlGlyphPages = catalogStructureElm.node.resolve("glyph_pages");
            XmlNode xmlGlyphTextures = catalogStructureElm.node.resolve("glyph_textures");
            XmlNode xmlGlyphTiles = catalogStructureElm.node.resolve("glyph_tiles");

            boolean useRetina = false;
            String pagesPath = null, imagePath = null, dataPath = null;
            // Each variant counts as available only when all of its attributes are present: the
            // pages source plus texture image, data and texture count.
            boolean nonRetinaAvailable = xmlGlyphPages.has.resolve("src");
            boolean retinaAvailable = xmlGlyphPages.has.resolve("srcRetina");
            nonRetinaAvailable = (!xmlGlyphTextures.has.resolve("imageSrc")) ? false : nonRetinaAvailable;
            nonRetinaAvailable = (!xmlGlyphTextures.has.resolve("dataSrc")) ? false : nonRetinaAvailable;
            nonRetinaAvailable = (!xmlGlyphTextures.has.resolve("nofTextures")) ? false : nonRetinaAvailable;
            retinaAvailable = (!xmlGlyphTextures.has.resolve("imageSrcRetina")) ? false : retinaAvailable;
            retinaAvailable = (!xmlGlyphTextures.has.resolve("dataSrcRetina")) ? false : retinaAvailable;
            retinaAvailable = (!xmlGlyphTextures.has.resolve("nofTexturesRetina")) ? false : retinaAvailable;
            if (!retinaAvailable) {
                Log.warn("CatalogModel", "Retina Rasterfari not available in CatalogModel");
            } else if (FileUtil.isOfflineAndNotExisting(UrlTemplate.replaceFirst(makeUrl(xmlGlyphPages.att.resolve("srcRetina"), null), "[id]", "1"))) {
                retinaAvailable = false;
            }

            glyphImageLargeWidth  = ValueConverter.toInt(NumberParser.parseInt(xmlGlyphTiles.att.resolve("width")));
            glyphImageLargeHeight = ValueConverter.toInt(NumberParser.parseInt(xmlGlyphTiles.att.resolve("height")));

            double density = Application.getConfig().getDensity();
            // Retina is wanted when the screen in device pixels exceeds the glyph size on either
            // axis. Example: bounds 1024x768 at density 2 give 2048x1536; against a glyph size of
            // 1500x2000 the width exceeds it, so retina is wanted.
            useRetina = ((bounds.x  * density) > glyphImageLargeWidth || (bounds.y * density) > glyphImageLargeHeight);

            // Choice order: retina when available and wanted, else non-retina, else retina anyway.
            // When neither variant is complete, the whole parse fails with this error string.
            if (retinaAvailable && useRetina) {
                // this is the case if we have a screen-dpi available which supports more detailes than our mapping data offer
                Log.debug("CatalogModel", "Retina");
                pagesPath = this.makeUrl(xmlGlyphPages.att.resolve("srcRetina"),null);
                imagePath = this.makeUrl(xmlGlyphTextures.att.resolve("imageSrcRetina"),null);
                dataPath = this.makeUrl(xmlGlyphTextures.att.resolve("dataSrcRetina"),null);
            } else if (nonRetinaAvailable) {
                Log.debug("CatalogModel", "Use no retina");
                pagesPath = this.makeUrl(xmlGlyphPages.att.resolve("src"),null);
                imagePath = this.makeUrl(xmlGlyphTextures.att.resolve("imageSrc"),null);
                dataPath = this.makeUrl(xmlGlyphTextures.att.resolve("dataSrc"),null);
                useRetina = false;
            } else if (retinaAvailable) {
                Log.debug("CatalogModel", "We do not want retina but only retina is available");
                pagesPath = this.makeUrl(xmlGlyphPages.att.resolve("srcRetina"), null);
                imagePath = this.makeUrl(xmlGlyphTextures.att.resolve("imageSrcRetina"), null);
                dataPath = this.makeUrl(xmlGlyphTextures.att.resolve("dataSrcRetina"), null);
                useRetina = true;
            } else {
                return "nonRetinaAvailable not avail";
            }

            // The rasterfari level is added only when the page-1 file of the chosen pages path is
            // not reported as offline and missing. Otherwise no rasterfari level exists, but the
            // glyph size read above still applies to the large size check and the page size
            // fallback.
            String checkRasterfariNonRetinaPath = UrlTemplate.replaceFirst(pagesPath, "[id]", "1");
            if(!FileUtil.isOfflineAndNotExisting(checkRasterfariNonRetinaPath)){
                // create a tiled image for displaying
                TiledImageDescription bgTiledImage = new TiledImageDescription(11, "rasterfari_bg_tiles ", glyphImageLargeWidth, glyphImageLargeHeight, this.makeUrl(xmlGlyphTiles.att.resolve("src"), null), ValueConverter.toInt(NumberParser.parseInt(xmlGlyphTiles.att.resolve("tileSize"))), 3);
                TiledImageDescription fgTiledImage = new TiledImageDescription(12, "rasterfari_fg_tiles ", glyphImageLargeWidth, glyphImageLargeHeight, this.makeUrl(xmlGlyphTiles.att.resolve("topLayerSrc"), null), 512 /*tileSize 512 fix fuer top*/, 3);
                // now we can create a rasterfari level
                mDescriptionRasterfari = new RasterfariImageDescription(this.detailLevelCount, "glyph_page", glyphImageLargeWidth, glyphImageLargeHeight, useRetina, mDescriptionRasterfariBGH, bgTiledImage, null, fgTiledImage, pagesPath, imagePath, dataPath, ValueConverter.toInt(NumberParser.parseInt(xmlGlyphTiles.att.resolve("tileSize"))), 0);
                this.detailLevelCount = this.detailLevelCount + 1;
            }
        }

        // large is optional
        ImageDescription mDescriptionL = null;
        int acutalLargeWidth = 0, actualLargeHeight = 0;
        if (xmlLarge != null) {

            // The detaillevel loop already requires width and height, so these checks always pass.
            if(xmlLarge.has.resolve("width")){
                acutalLargeWidth = ValueConverter.toInt(NumberParser.parseInt(xmlLarge.att.resolve("width")));
            }
            if(xmlLarge.has.resolve("height")){
                actualLargeHeight = ValueConverter.toInt(NumberParser.parseInt(xmlLarge.att.resolve("height")));
            }

            // The glyph size is set whenever the rasterfari XML was complete, even if no
            // rasterfari level was created. In that case the large level must match it exactly or
            // parsing fails.
            if(glyphImageLargeWidth > 0 &&  glyphImageLargeHeight > 0){
                if(glyphImageLargeWidth == acutalLargeWidth && glyphImageLargeHeight == actualLargeHeight){

                } else{
                    return "raster.large size mismatch";
                }
            }

            // Only rejects sizes that convert to zero or less.
            if(acutalLargeWidth > 0 && actualLargeHeight > 0){

            } else{
                return "large.size.width.height.error";
            }

            mDescriptionL = new SingleImageDescription(this.detailLevelCount,
                                                       xmlLarge.getName(), acutalLargeWidth, actualLargeHeight,
                                                       this.makeUrl(xmlLarge.has.resolve("path") ? xmlLarge.att.resolve("path") : null,
                                                                    xmlLarge.has.resolve("absolute_path") ? xmlLarge.att.resolve("absolute_path") : null),
                                                       xmlLarge.att.resolve("filename"),
                                                       xmlLarge.att.resolve("extension"), null, false, 3);
            this.detailLevelCount = this.detailLevelCount + 1;
        }
        // pdf render level
        ImageDescription mDescriptionPdf = null;
        if(xmlPDF != null) {

            // pdf rendering only if possible on platform
            if (Application.getConfig().getPDFRenderPossible()) {
                int actualWidth = 0, actualheight = 0;

                if(xmlPDF.has.resolve("width")){
                    actualWidth = ValueConverter.toInt(NumberParser.parseInt(xmlPDF.att.resolve("width")));
                }
                if(xmlPDF.has.resolve("height")){
                    actualheight = ValueConverter.toInt(NumberParser.parseInt(xmlPDF.att.resolve("height")));
                }

                int tiledSize = Application.getConfig().getPDFTileSize();

                // Example: with no configured tile size, an 800x1100 pdf level uses a tile size of
                // 1100.
                if (tiledSize <= 0 ) {
                    // fix tiled size to image width if not set
                    tiledSize = (actualWidth>actualheight)? actualWidth:actualheight;
                }

                boolean useRetina = false;
                double density = Application.getConfig().getDensity();
                // Same rule as for rasterfari, but measured against the pdf level's own size. A
                // "retina" attribute on the level overrides the result either way.
                if ((bounds.x * density) > actualWidth || (bounds.y * density) > actualheight) {
                    Log.debug("CatalogModel", "We want to use PDF retina: " + NumberParser.toText(bounds) + " > " + acutalLargeWidth + "x" + actualLargeHeight + "   (" + ValueConverter.toStr(density) + ")");
                    useRetina = true;
                } else {
                    Log.debug("CatalogModel", "We do not want PDF retina: (" + ValueConverter.toStr(bounds.x * density) + " x " + ValueConverter.toStr(bounds.y * density) + ") < " + acutalLargeWidth + "x" + actualLargeHeight + " (" + ValueConverter.toStr(density) + ")");
                }
                if (xmlPDF.has.resolve("retina")) {
                    // read retina config of catalog - can be true or false
                    useRetina = ValueConverter.isEqual(xmlPDF.att.resolve("retina"), "true");
                    Log.info("CatalogModel", "Overwrite PDF retina to " + NumberParser.toText(Boolean.valueOf(useRetina)));
                }

                // create pdf image description -
                // - check if page size is available
                if(actualWidth > 0 && actualheight > 0){
                    mDescriptionPdf = new PdfImageDescription(this.detailLevelCount, xmlPDF.getName(), actualWidth, actualheight,
                            this.makeUrl(xmlPDF.has.resolve("path") ? xmlPDF.att.resolve("path") : null,
                                    xmlPDF.has.resolve("absolute_path") ? xmlPDF.att.resolve("absolute_path") : null),
                            xmlPDF.att.resolve("filename"),
                            xmlPDF.att.resolve("extension"), null, tiledSize, useRetina, 4);

                    this.detailLevelCount = this.detailLevelCount + 1;
                }
            } else{
                // disable rendering of pdf for this platform in catalog
                Log.warn("CatalogModel", "PDF level found but pdf rendering not possible on this plattform");
            }
        }

        // only one preference for large is supported
        if (mDescriptionL != null && mDescriptionPdf != null) {
            if (this.catalogPreference != this.largePreference
                    && (this.catalogPreference != this.nonePreference || Application.getConfig().getPreferLevelPDF())) {
                mDescriptionL = null;
            } else {
                // prefer large
                mDescriptionPdf = null;
            }
        }

        // large glyphImage exists
        if (mDescriptionRasterfari != null){

            if(mDescriptionPdf != null){
                // Rasterfari yields to pdf when the catalog prefers pdf, or when the catalog
                // states no preference and the app config prefers pdf. Otherwise pdf is dropped.
                if(this.catalogPreference == this.pdfPreference || (Application.getConfig().getPreferLevelPDF()==true && this.catalogPreference == this.nonePreference) ){
                    // prefered by config
                    mDescriptionRasterfari = null;
                } else{
                    // dropp pdf if rasterfari is available
                    mDescriptionPdf = null;
                }
            }

            // check if we have large for raster to dropp one of flags
            if(mDescriptionL != null){
                // Rasterfari yields to large only when the catalog prefers large. After the check
                // above, large and pdf are never both still set here, so at most one high-detail
                // level is left.
                if(this.catalogPreference ==  this.largePreference){
                    // prefered by config
                    mDescriptionRasterfari = null;
                } else{
                    // dropp large
                    mDescriptionL = null;
                }
            }
        }
        // Thumb, normal and one high-detail level give at most 3 slots. The counter above also
        // counted the high-detail levels that were just dropped, so the remaining levels are
        // counted here.
        this.detailLevelCount = (mDescriptionT != null ? 1 : 0) + (mDescriptionN != null ? 1 : 0)
                + ((mDescriptionRasterfari != null || mDescriptionPdf != null || mDescriptionL != null) ? 1 : 0);
        if (this.detailLevelCount == 0) {
            return "detaillevel";
        }
        Log.debug("CatalogModel", "use " + this.detailLevelCount + " detail level");

        // The array is sized from the remaining levels and filled in a fixed order: thumb, normal,
        // then the one remaining high-detail level. Index 0 is the smallest level present and the
        // last slot the most detailed.
        this.pageImageDescriptions = new ImageDescription[this.detailLevelCount];
        // Reset so it now counts filled slots. setupButtonOverlay and the dump loop in parseXml
        // read this final value.
        this.detailLevelCount = 0;
        if (mDescriptionT != null) {
            this.pageImageDescriptions[this.detailLevelCount++] = mDescriptionT;
        }
        if (mDescriptionN != null) {
            this.pageImageDescriptions[this.detailLevelCount++] = mDescriptionN;
        }
        if (mDescriptionRasterfari != null){
            Log.debug("CatalogModel", "use raster");
            this.pageImageDescriptions[this.detailLevelCount++] = mDescriptionRasterfari;
        } else if (mDescriptionPdf != null){
            Log.debug("CatalogModel", "use pdf");
            this.pageImageDescriptions[this.detailLevelCount++] = mDescriptionPdf;
        } else if (mDescriptionL != null) {
            Log.debug("CatalogModel", "use large");
            this.pageImageDescriptions[this.detailLevelCount++] = mDescriptionL;
        }
        int largestLevelIndex = this.pageImageDescriptions.length - 1;
        if (largestLevelIndex < 0) {
            largestLevelIndex = 0;
        }
        Log.debug("CatalogModel", "highest detail level " + largestLevelIndex + " / " + this.detailLevelCount);
        // Levels were built with the counter value at construction time, which can differ from
        // their final slot. Example: thumb 0, normal 1, rasterfari 2, large 3, pdf 4; if pdf wins
        // it sits in slot 2 and is renumbered here from 4 to 2. Only the last slot is renumbered.
        this.pageImageDescriptions[largestLevelIndex].detailLevel = largestLevelIndex;

        int largestImageDescriptionWidth = this.pageImageDescriptions[largestLevelIndex].expectedSizeX;
        Log.debug("CatalogModel", "LargeWidth: " + acutalLargeWidth + " <> largestImageDescriptionWidth: " + largestImageDescriptionWidth);

        // Page size sources in order: the large level's size, then the glyph size, then the
        // expected size of the last level. The result is in unscaled pixels; parseXml multiplies
        // it by the display density afterwards.
        if(acutalLargeWidth > 0 && actualLargeHeight > 0){
            this.pageWidth  = acutalLargeWidth;
            this.pageHeight = actualLargeHeight;
        } else if(glyphImageLargeWidth > 0 && glyphImageLargeHeight > 0){
            this.pageWidth  = glyphImageLargeWidth;
            this.pageHeight = glyphImageLargeHeight;
        } else{
            this.pageWidth = this.pageImageDescriptions[largestLevelIndex].expectedSizeX;
            this.pageHeight = this.pageImageDescriptions[largestLevelIndex].expectedSizeY;
            Log.debug("CatalogModel", "large page size missing - use " + ValueConverter.toStr(this.pageWidth) + "x" + ValueConverter.toStr(this.pageHeight) + " instead as fallback");
        }

        // Ratio of the most detailed level's width to the large level's width. Example: a pdf
        // level 2400 wide with a large level 1600 wide gives 1.5. Without a large level (width 0)
        // the previous value, initially 1, is kept.
        if (acutalLargeWidth == largestImageDescriptionWidth) {
            this.mapScaleFactor = 1.0;
        } else if (acutalLargeWidth > 0) {
            mapScaleFactor = (((double) largestImageDescriptionWidth) / acutalLargeWidth);
            Log.debug("CatalogModel", "mapScaleFactor: " + ValueConverter.toStr(mapScaleFactor));
        }
        return null; // parsing positiv abgeschlossen
    }

    private void setupButtonOverlay() {
        this.pageOverlayDescriptions = new ImageDescription[1];
        String buttonUrl = makeUrl("../", null);
        this.pageOverlayDescriptions[0] = new ButtonsPageDescription(this.detailLevelCount, this, buttonUrl, null);
    }

    /**
     * Two passes over the ranges. The first validates every range and sums their pages so the
     * arrays can be sized; the second builds the entries. A total of 0 or less fails with
     * "pagecnt".
     */
    private String parseMapping(XmlNode xmlMapping) {
        ListNodeScriptable mappingElm = xmlMapping.nodes.resolve("range").head;
        int pageCount = 0;
        while (mappingElm != null) {
            XmlNode range = (XmlNode) mappingElm.item;
            mappingElm = mappingElm.next;
            // test attribute
            if (!range.has.resolve("id_start")) {
                return "range.id_start";
            }
            if (!range.has.resolve("nr_start")) {
                return "range.nr_start";
            }
            if (!range.has.resolve("pages")) {
                return "range.pages";
            }
            pageCount = ValueConverter.toInt(ValueConverter.add(Integer.valueOf(pageCount), NumberParser.parseInt(range.att.resolve("pages"))));
        }
        Log.debug("CatalogModel", pageCount + " pages");
        if (pageCount <= 0) {
            return "pagecnt";
        }
        this.pageEntries = new PageModel[pageCount];
        this.pages = new Page[pageCount];
        // parse file
        mappingElm = xmlMapping.nodes.resolve("range").head;
        int pageIndex = 0;
        while (mappingElm != null) {
            XmlNode range = (XmlNode) mappingElm.item;
            mappingElm = mappingElm.next;

            String pageNumber = range.att.resolve("id_start");
            String pageName = range.att.resolve("nr_start");

            // Within a range, page ids count up from id_start and names from nr_start. Example:
            // id_start "9", nr_start "A-9" and pages 3 give ids 9, 10, 11 and names,
            //
            int actualPages = ValueConverter.toInt(NumberParser.parseInt(range.att.resolve("pages")));
            int p = 0;
            while (p < actualPages) {
                p++;
                // Every PageModel receives the same description and overlay arrays.
                this.pageEntries[pageIndex] = new PageModel(pageIndex, pageNumber, pageName, this.pageImageDescriptions, this.pageOverlayDescriptions);

                int resolvePageOnLevel = 0;
                // default is level 0 for rendering
                if(this.pageImageDescriptions.length > 2 && this.pageImageDescriptions[0 + 1].expectedSizeX <= 650) {
                    resolvePageOnLevel = 0 + 1;
                }

                String pageUrl = this.pageImageDescriptions[resolvePageOnLevel].resolveUrl(pageNumber);

                this.pages[pageIndex] = new Page(pageIndex, pageNumber, pageName, pageUrl);
                pageIndex++;

                // The id is advanced after every page except the last of a range. An id whose
                // last character is not a digit, or whose carry reaches a non-digit (as in "A9"),
                // therefore fails with "pagenr" when its range has further pages.
                if (p == actualPages) {
                    break;
                }
                String nextNumber = nextPageNumber(pageNumber);
                if (nextNumber == null) {
                    Log.error("XCoreCatalogModel", "invalid pagenumber " + pageNumber);
                    return "pagenr";
                }
                pageNumber = nextNumber;
                // Names never fail: a name that cannot be incremented is repeated unchanged for
                // the rest of the range.
                pageName = nextPageName(pageName);
            }
        }
        // ok
        return null;
    }

    /**
     * Uses the same URL rules as the maps prefix in parseStructure: the absolute flag, a trailing
     * slash outside bkbo mode, and the "bk_" default prefix. Always returns null.
     */
    private String parseArticle(XmlNode pathList) {
        // parse article map url
        if (pathList.hasNode.resolve("article_map") && pathList.node.resolve("article_map").has.resolve("path")) {

            XmlNode articleMap = pathList.node.resolve("article_map");

            String path = articleMap.att.resolve("path");
            if (articleMap.has.resolve("use_absolute_maps_path") && ValueConverter.isEqual(articleMap.att.resolve("use_absolute_maps_path"), "true")) {
                articleMapUrl = this.makeUrl(null, path);
            } else {
                articleMapUrl = this.makeUrl(path, null);
            }
            if (!UrlTemplate.endsWith(this.articleMapUrl,"/") && !bkboMode) {
                articleMapUrl = articleMapUrl + "/";
            }
            String filename = "bk_";
            if (articleMap.has.resolve("filename")) {
                filename = articleMap.att.resolve("filename");
            }
            articleMapUrl = articleMapUrl + filename;

            Log.debug("CatalogModel", "Article-Map URL: " + articleMapUrl);
        }
        // parse article summary url
        if (pathList.hasNode.resolve("article_summary")) {
            XmlNode articleSummary = pathList.node.resolve("article_summary");
            if (articleSummary.has.resolve("path")) {
                articleSummaryUrl = this.makeUrl(articleSummary.att.resolve("path"), null);
                Log.debug("CatalogModel", "Article-Summary URL 2: " + articleSummaryUrl);
            }
            if (articleSummary.has.resolve("json_path")) {
                articleSummaryJsonUrl = this.makeUrl(articleSummary.att.resolve("json_path"),null);
                Log.debug("CatalogModel", "Article-Summary URL (JSON) 2: " + articleSummaryJsonUrl);
            }
        }
        return null; // positiv
    }

    /**
     * Splits at the last separator found after position 0 and increments the part behind it; with
     * no such separator the whole name is incremented. Examples: "12.5" gives "12.6", "Cover"
     * stays "Cover", and "A-" stays "A-".
     */
    private String nextPageName(String pageName) {
        // check for seperator chars
        int seperatorPos = 0;
        ValueList separators = this.pageNameSeparator;
        for (int i = 0; i < separators.length; i++) {
            String separator = (String) separators.get(i);
            int check = Integer.valueOf(Strings.lastIndexOf(pageName, separator, null));
            // lastIndexOf gives -1 when a separator is absent. A separator at index 0 is ignored
            // too, since only positions above 0 count.
            if (check > seperatorPos) {
                seperatorPos = check;
            }
        }
        if (seperatorPos == 0) {
            // short modus no seperator
            String nextPageName = this.nextPageNumber(pageName);
            return (nextPageName != null) ? nextPageName : pageName;
        }
        // cut name from number
        String namePart = Strings.substring(pageName, 0, Integer.valueOf(seperatorPos));
        String sep = Strings.substring(pageName, seperatorPos, Integer.valueOf(seperatorPos + 1));
        String numberPart = Strings.substring(pageName, seperatorPos + 1, null);
        // number empty?
        if (numberPart.length() != 0) {
            String nextNumberPart = this.nextPageNumber(numberPart);
            if (nextNumberPart != null) {
                return namePart + sep + nextNumberPart;
            }
        }
        // dont do
        return pageName;
    }

    /**
     * Decimal increment on the string with carry, keeping everything before the carried digits.
     * Examples: "" gives "1", "09" gives "10", "99" gives "100", "A1" gives "A2". Returns null
     * when the last character is not a digit or a carry reaches a non-digit, as in "A9".
     */
    private String nextPageNumber(String pageNumber) {
        String lastPart = "";
        String value = pageNumber;
        if (pageNumber.length() == 0) {
            return "1";
        }
        if (pageNumber.length() != 1) {
            lastPart = Strings.substring(pageNumber, 0, Integer.valueOf(pageNumber.length() - 1));
            value = Strings.substring(pageNumber, pageNumber.length() - 1, Integer.valueOf(pageNumber.length()));
        }
        // compute last part
        if (ValueConverter.isEqual(value, "0")) {
            return lastPart + "1";
        }
        if (ValueConverter.isEqual(value, "1")) {
            return lastPart + "2";
        }
        if (ValueConverter.isEqual(value, "2")) {
            return lastPart + "3";
        }
        if (ValueConverter.isEqual(value, "3")) {
            return lastPart + "4";
        }
        if (ValueConverter.isEqual(value, "4")) {
            return lastPart + "5";
        }
        if (ValueConverter.isEqual(value, "5")) {
            return lastPart + "6";
        }
        if (ValueConverter.isEqual(value, "6")) {
            return lastPart + "7";
        }
        if (ValueConverter.isEqual(value, "7")) {
            return lastPart + "8";
        }
        if (ValueConverter.isEqual(value, "8")) {
            return lastPart + "9";
        }
        if (ValueConverter.isEqual(value, "9")) {
            String lastPartNumber = this.nextPageNumber(lastPart);
            if (lastPartNumber == null) {
                return null;
            }
            return lastPartNumber + "0";
        }
        // unknwon
        return null;
    }

    /**
     * Returns null for an out-of-range index or when no pages are parsed, unlike
     * pageNumberByIndex, which clamps.
     */
    public final PageModel getPageEntry(int pageIndex) {
        if (pageEntries == null || pageIndex < 0 || pageIndex >= pageEntries.length) {
            return null;
        }
        return this.pageEntries[pageIndex];
    }

    public final int pageCount() {
        if (this.pageEntries == null) {
            return 0;
        }
        return this.pageEntries.length;
    }

    public final String pageNumberByIndex(int index) {
        return this.pageEntries[clampPageIndex(index)].pageNumber;
    }

    public final String pageNameByIndex(int index) {
        return this.pageEntries[clampPageIndex(index)].pageName;
    }

    /**
     * Clamps into 0..pageCount-1, or to 0 when there are no pages. Example: with 10 pages, 12
     * gives 9 and -3 gives 0. Scripts reach this as "savePageIndex".
     */
    private int clampPageIndex(int pageIndex) {
        if (pageCount() > 0) {
            if (pageIndex >= pageCount()){
                pageIndex = pageCount() - 1;
            } else if (pageIndex < 0){
                pageIndex = 0;
            }
        } else {
            pageIndex = 0;
        }
        return pageIndex;
    }

    /**
     * Needs a parsed mapping, because pageEntries is iterated without a null check. Names can
     * repeat (see nextPageName), so the first match wins.
     */
    public final String pageIdByName(String pageName) {
        for(PageModel page : this.pageEntries) {
            if (ValueConverter.isEqual(page.pageName, pageName)) {
                return page.pageNumber;
            }
        }
        Log.debug("CatalogModel","pageName " + pageName + " not found");
        return null;
    }

    public final String pageNameById(String pageId) {
        for(PageModel page : this.pageEntries) {
            if (ValueConverter.isEqual(page.pageNumber, pageId)) {
                return page.pageName;
            }
        }
        Log.debug("CatalogModel","pageId " + pageId + " not found");
        return null;
    }

    /**
     * Returns -1 when no entry matches; needs a parsed mapping like the lookups above.
     */
    public final int pageIndexByPageId(String pageId) {
        int index = 0;
        for(PageModel page : this.pageEntries) {
            if (ValueConverter.isEqual(page.pageNumber, pageId)) {
                return index;
            }
            ++index;
        }
        Log.debug("CatalogModel", "pageId " + pageId + " not found");
        return -1;
    }

    public final int pageIndexByName(String pageName) {
        int index = 0;
        for(PageModel page : this.pageEntries) {
            if (ValueConverter.isEqual(page.pageName, pageName)) {
                return index;
            }
            ++index;
        }
        Log.debug("CatalogModel", "pageName " + pageName + " not found");
        return -1;
    }

    public final String getMapUrl(String mapName) {
        return this.mapUrl + mapName + ".xml";
    }

    /**
     * Returns null when the structure had no article_map with a path.
     */
    public final String getArticleMapUrl(String articleName) {
        if(articleMapUrl == null) {
            return articleMapUrl;
        }
        return this.articleMapUrl + articleName + ".xml";
    }

    public final String getSearchHighlightUrl() {
        return ValueConverter.toStr(this.dictionary.get("highlight_url"));
    }

    public final String getAdditionalContentUrl() {
        return ValueConverter.toStr(this.dictionary.get("additional_content_url"));
    }

    /**
     * Exposes fields under their script names, and method names as closures bound to this. Each
     * closure name must have a case in invokeMethod, or the call falls through to the superclass.
     * Unlisted names go to super.
     */
    @Override
    public final Object getProperty(String member, boolean fallback, boolean suppressEvent, boolean mutation) {
        switch (member) {
            case "_scaleFactor":
                return this.scaleFactor;
            case "_error":
                return this.error;
            case "m_page_overlay_descriptions":
                return this.pageOverlayDescriptions;
            case "m_page_hires_overlay_description":
                return this.hiresOverlayDescription;
            case "m_page_image_descriptions":
                return this.pageImageDescriptions;
            case "pageNameSeparator":
                return this.pageNameSeparator;
            case "_pageWidth":
                return this.pageWidth;
            case "_pageHeight":
                return this.pageHeight;
            case "_minPageWidth":
                return this.minPageWidth;
            case "_minPageHeight":
                return this.minPageHeight;
            case "_externalPageModel":
                return this.pages;
            case "_pages":
                return this.pageEntries;
            case "_dictionary":
                return this.dictionary;
            case "_bkboModeDetected":
                return this.bkboMode;
            case "_reader":
                return this.reader;
            case "_baseUrl":
                return this.baseUrl;
            case "_tocUri":
                return this.tocUri;
            // Always null, since the catalog text is held only by the reader.
            case "_contents":
                return null;
            case "_catalog_preference":
                return this.catalogPreference;
            case "CATALOG_PREFERENCE_RASTER":
                return this.rasterPreference;
            case "CATALOG_PREFERENCE_PDF":
                return this.pdfPreference;
            case "CATALOG_PREFERENCE_LARGE":
                return this.largePreference;
            case "CATALOG_PREFERENCE_NONE":
                // Literal 0, matching nonePreference.
                return 0;
            case "detailLevelCount":
                return this.detailLevelCount;
            case "_mapScaleFactor":
                return this.mapScaleFactor;
            case "map_url":
                return this.mapUrl;
            case "additional_page_xml_path":
                return this.additionalPageXmlPath;
            case "article_map_url":
                return this.articleMapUrl;
            case "article_summary_url":
                return this.articleSummaryUrl;
            case "article_summary_json_url":
                return this.articleSummaryJsonUrl;
            case "load":
                return new LuaMethodRef(this, "load");
            case "setupButtonOverlay":
                return new LuaMethodRef(this, "setupButtonOverlay");
            case "setScaleFactor":
                return new LuaMethodRef(this, "setScaleFactor");
            case "hasError":
                return new LuaMethodRef(this, "hasError");
            case "isHttpError":
                return new LuaMethodRef(this, "isHttpError");
            case "isAuthError":
                return new LuaMethodRef(this, "isAuthError");
            case "isReaderTimedOut":
                return new LuaMethodRef(this, "isReaderTimedOut");
            case "available":
                return new LuaMethodRef(this, "available");
            case "parse":
                return new LuaMethodRef(this, "parse");
            case "parseXml":
                return new LuaMethodRef(this, "parseXml");
            case "getExternalPageById":
                return new LuaMethodRef(this, "getExternalPageById");
            case "getExternalPageModel":
                return new LuaMethodRef(this, "getExternalPageModel");
            case "pageIdByName":
                return new LuaMethodRef(this, "pageIdByName");
            case "pageNameById":
                return new LuaMethodRef(this, "pageNameById");
            case "pageIndexByName":
                return new LuaMethodRef(this, "pageIndexByName");
            case "pageIndexByPageId":
                return new LuaMethodRef(this, "pageIndexByPageId");
            case "savePageIndex":
                return new LuaMethodRef(this, "savePageIndex");
            case "getSearchUrl":
                return new LuaMethodRef(this, "getSearchUrl");
            case "getSearchHighlightUrl":
                return new LuaMethodRef(this, "getSearchHighlightUrl");
            case "getAdditionalContentUrl":
                return new LuaMethodRef(this, "getAdditionalContentUrl");
            case "parseMapping":
                return new LuaMethodRef(this, "parseMapping");
            case "getMapUrl":
                return new LuaMethodRef(this, "getMapUrl");
            case "getTocUri":
                return new LuaMethodRef(this, "getTocUri");
            case "getAditionalPageXmlPath":
                return new LuaMethodRef(this, "getAditionalPageXmlPath");
            case "getArticleMapUrl":
                return new LuaMethodRef(this, "getArticleMapUrl");
            case "parseArticle":
                return new LuaMethodRef(this, "parseArticle");
            case "getArticleSummaryUrl":
                return new LuaMethodRef(this, "getArticleSummaryUrl");
            case "getArticleSummaryUrlJson":
                return new LuaMethodRef(this, "getArticleSummaryUrlJson");
            case "parseDictionary":
                return new LuaMethodRef(this, "parseDictionary");
            case "parseStructure":
                return new LuaMethodRef(this, "parseStructure");
            case "nextPageName":
                return new LuaMethodRef(this, "nextPageName");
            case "nextPageNumber":
                return new LuaMethodRef(this, "nextPageNumber");
            case "page":
                return new LuaMethodRef(this, "page");
            case "pageCount":
                return new LuaMethodRef(this, "pageCount");
            case "pageNumberByIndex":
                return new LuaMethodRef(this, "pageNumberByIndex");
            case "pageNameByIndex":
                return new LuaMethodRef(this, "pageNameByIndex");
            case "makeUrl":
                return new LuaMethodRef(this, "makeUrl");
            case "pageImageDescriptions":
                return new LuaMethodRef(this, "pageImageDescriptions");
            case "pageOverlayImageDescriptions":
                return new LuaMethodRef(this, "pageOverlayImageDescriptions");
            case "set__bkboModeDetected":
                return new LuaMethodRef(this, "set__bkboModeDetected");
            case "getMapScale":
                return new LuaMethodRef(this, "getMapScale");
            case "maxPageWidth":
                return new LuaMethodRef(this, "maxPageWidth");
            case "maxPageHeight":
                return new LuaMethodRef(this, "maxPageHeight");
            case "minPageWidth":
                return new LuaMethodRef(this, "minPageWidth");
            case "minPageHeight":
                return new LuaMethodRef(this, "minPageHeight");
        }
        return super.getProperty(member, fallback, suppressEvent, mutation);
    }

    /**
     * Numeric subset of getProperty; the values returned must match those returned there.
     */
    @Override
    public final double getNumberProperty(String member, boolean fallback, boolean suppressEvent) {
        switch (member) {
            case "_scaleFactor":
                return this.scaleFactor;
            case "_pageWidth":
                return this.pageWidth;
            case "_pageHeight":
                return this.pageHeight;
            case "_minPageWidth":
                return this.minPageWidth;
            case "_minPageHeight":
                return this.minPageHeight;
            case "_catalog_preference":
                return this.catalogPreference;
            case "CATALOG_PREFERENCE_RASTER":
                return this.rasterPreference;
            case "CATALOG_PREFERENCE_PDF":
                return this.pdfPreference;
            case "CATALOG_PREFERENCE_LARGE":
                return this.largePreference;
            case "CATALOG_PREFERENCE_NONE":
                return 0;
            case "detailLevelCount":
                return this.detailLevelCount;
            case "_mapScaleFactor":
                return this.mapScaleFactor;
        }
        return super.getNumberProperty(member, fallback, suppressEvent);
    }

    /**
     * Void operations break out and return null. handled stays false only for unknown names, which
     * go to the superclass. Arguments are taken by position and cast, so a wrong argument type
     * throws ClassCastException.
     */
    @Override
    public final Object invokeMethod(String name, ValueList arguments) {
        boolean handled = true;
        switch (name) {
            case "load":
                this.load(ValueConverter.toStr(arguments.get(0)));
                break;
            case "hasError":
                return this.hasError();
            case "isHttpError":
                return this.isHttpError();
            case "isAuthError":
                return this.isAuthError();
            case "isReaderTimedOut":
                return this.isReaderTimedOut();
            case "available":
                return this.available();
            case "getSearchUrl":
                return ValueConverter.toStr(this.dictionary.get("search_url"));
            case "getSearchHighlightUrl":
                return this.getSearchHighlightUrl();
            case "getAdditionalContentUrl":
                return this.getAdditionalContentUrl();
            case "getMapUrl":
                return this.getMapUrl(ValueConverter.toStr(arguments.get(0)));
            case "getTocUri":
                return this.tocUri;
            case "getArticleMapUrl":
                return this.getArticleMapUrl(ValueConverter.toStr(arguments.get(0)));
            case "getAditionalPageXmlPath":
                return this.additionalPageXmlPath;
            case "getArticleSummaryUrl":
                return this.articleSummaryUrl;
            case "getArticleSummaryUrlJson":
                return this.articleSummaryJsonUrl;
            case "parse":
                return this.parse((Vector2D) arguments.get(0));
            case "parseXml":
                return this.parseXml(ValueConverter.toStr(arguments.get(0)), (Vector2D) arguments.get(1));
            case "getExternalPageById":
                return this.getExternalPageById(ValueConverter.toStr(arguments.get(0)));
            case "getExternalPageModel":
                return this.pages;
            case "pageIdByName":
                return this.pageIdByName(ValueConverter.toStr(arguments.get(0)));
            case "pageNameById":
                return this.pageNameById(ValueConverter.toStr(arguments.get(0)));
            case "pageIndexByName":
                return this.pageIndexByName(ValueConverter.toStr(arguments.get(0)));
            case "pageIndexByPageId":
                return this.pageIndexByPageId(ValueConverter.toStr(arguments.get(0)));
            // Only clamps and returns the index; nothing is stored.
            case "savePageIndex":
                return this.clampPageIndex(ValueConverter.toInt(arguments.get(0)));
            case "nextPageName":
                return this.nextPageName(ValueConverter.toStr(arguments.get(0)));
            case "nextPageNumber":
                return this.nextPageNumber(ValueConverter.toStr(arguments.get(0)));
            case "page":
                return this.getPageEntry(ValueConverter.toInt(arguments.get(0)));
            case "pageCount":
                return this.pageCount();
            case "pageNumberByIndex":
                return this.pageNumberByIndex(ValueConverter.toInt(arguments.get(0)));
            case "pageNameByIndex":
                return this.pageNameByIndex(ValueConverter.toInt(arguments.get(0)));
            case "setScaleFactor":
                this.scaleFactor = ValueConverter.toDouble(arguments.get(0));
                break;
            case "setupButtonOverlay":
                this.setupButtonOverlay();
                break;
            case "makeUrl":
                return this.makeUrl(ValueConverter.toStr(arguments.get(0)), ValueConverter.toStr(arguments.get(1)));
            case "pageImageDescriptions":
                return this.pageImageDescriptions;
            case "pageOverlayImageDescriptions":
                return this.pageOverlayDescriptions;
            case "parseDictionary":
                this.parseDictionary((XmlNode) arguments.get(0));
                break;
            case "parseStructure":
                return this.parseStructure((XmlNode) arguments.get(0), (Vector2D) arguments.get(1));
            case "parseArticle":
                return this.parseArticle((XmlNode) arguments.get(0));
            case "parseMapping":
                return this.parseMapping((XmlNode) arguments.get(0));
            case "set__bkboModeDetected":
                // Changing bkboMode after load changes how every later makeUrl call resolves
                // paths.
                this.bkboMode = ValueConverter.toBoolean(arguments.get(0));
                return this.bkboMode;
            case "getMapScale":
                return this.mapScaleFactor;
            case "maxPageWidth":
                return this.pageWidth;
            case "maxPageHeight":
                return this.pageHeight;
            case "minPageWidth":
                return (double) this.minPageWidth;
            case "minPageHeight":
                return (double) this.minPageHeight;
            default:
                handled = false;
                break;
        }
        if (!handled) {
            return super.invokeMethod(name, arguments);
        }
        return null;
    }

    /**
     * Every name listed here should be readable through getProperty.
     */
    @Override
    public final void registerProperties(ValueList properties) {
        properties.add("detailLevelCount"); properties.add("_mapScaleFactor");
        properties.add("_catalog_preference"); properties.add("CATALOG_PREFERENCE_RASTER");
        properties.add("CATALOG_PREFERENCE_PDF");
        properties.add("CATALOG_PREFERENCE_LARGE");
        properties.add("CATALOG_PREFERENCE_NONE");
        properties.add("article_summary_json_url");
        properties.add("article_summary_url");
        properties.add("article_map_url");
        properties.add("additional_page_xml_path"); properties.add("map_url"); properties.add("_tocUri");
        properties.add("_pageHeight"); properties.add("_pageWidth");
        properties.add("_minPageHeight");
        properties.add("_minPageWidth");
        properties.add("_externalPageModel");
        properties.add("_pages"); properties.add("_scaleFactor");
        properties.add("m_page_overlay_descriptions");
        properties.add("m_page_hires_overlay_description");
        properties.add("m_page_image_descriptions");
        properties.add("_contents"); properties.add("pageNameSeparator");
        properties.add("_dictionary"); properties.add("_reader");
        properties.add("_baseUrl"); properties.add("_error");
        properties.add("_bkboModeDetected");
        super.registerProperties(properties);
    }
}
