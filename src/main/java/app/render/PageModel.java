/*
 * Describes one page: its index, number and name, the image descriptions for its detail levels and
 * overlays, and an optional map that scripts attach through setMapModel. Map loading is
 * incremental: callers alternate continueLoadMap and loadMapIsDone, and a page without a map
 * counts as finished at once. The page's pixel size comes from the last image level description
 * and feeds mapCoordScaling, which fits the page into a given rectangle. Scripts read fields and
 * call methods by name, and page identity for scripts is the index alone, through isSamePage.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class PageModel extends ScriptObject implements ResourceKey {
    /**
     * Null until setMapModel is invoked; while null, loading counts as done and continueLoadMap
     * does nothing.
     */
    public PageMap2 map;
    public int pageIndex;
    public String pageNumber;
    public String pageName;
    /**
     * Ordered image level list; only its last entry is used for the page's pixel size.
     */
    public ImageDescription[] imageLevelDescriptions;
    public ImageDescription[] overlayImageDescriptions;
    private boolean zoomed;

    /**
     * Both description arrays are kept by reference, so later changes the caller makes to them are
     * visible here; map starts null.
     */
    public PageModel(final int pageIndex, final String pageNumber, final String pageName,
                     final ImageDescription[] imageLevelDescriptions,
                     final ImageDescription[] overlayImageDescriptions) {
        this.pageIndex = pageIndex;
        this.pageNumber = pageNumber;
        this.pageName = pageName;
        this.imageLevelDescriptions = imageLevelDescriptions;
        this.overlayImageDescriptions = overlayImageDescriptions;
        zoomed = false;
    }

    public final boolean hasMap() {
        return map != null;
    }

    public final boolean loadMapIsDone() {
        return this.map == null ? true : this.map.isDone();
    }

    /**
     * Calls parse at most once per call, and only while the map has data available to parse.
     * Callers repeat this until loadMapIsDone is true.
     */
    public final void continueLoadMap() {
        if (this.map == null) {
            return;
        }
        // parse runs only when available reports data, so a single call may do nothing and loading
        // advances over repeated calls.
        if (this.map.available()) {
            this.map.parse();
        }
    }

    /**
     * Uses the smaller of the width and height ratios, so the whole page fits inside baseRect at
     * one uniform scale. Example: an 800x600 base and a 1600x1000 page give sx 0.5 and sy 0.6, so
     * the result is 0.5. baseRect must be non-null.
     */
    public final double mapCoordScaling(final Rectangle baseRect) {
        final double sx = baseRect.size.x / this.pageSizeInPixelsWidth();
        final double sy = baseRect.size.y / this.pageSizeInPixelsHeight();
        return sx < sy ? sx : sy;
    }

    /**
     * Takes expectedSizeX of the last image level description; with no descriptions it logs an
     * error and returns 0.
     */
    public final double pageSizeInPixelsWidth() {
        if (this.imageLevelDescriptions == null || this.imageLevelDescriptions.length == 0) {
            Log.error("PageModel", "pageSizeInPixel unknown - no imagedescriptions");
            return 0;
        }
        return this.imageLevelDescriptions[this.imageLevelDescriptions.length - 1].expectedSizeX;
    }

    /**
     * Same lookup as pageSizeInPixelsWidth, using expectedSizeY.
     */
    public final double pageSizeInPixelsHeight() {
        if (this.imageLevelDescriptions == null || this.imageLevelDescriptions.length == 0) {
            Log.error("PageModel", "pageSizeInPixel unknown - no imagedescriptions");
            return 0;
        }
        return this.imageLevelDescriptions[this.imageLevelDescriptions.length - 1].expectedSizeY;
    }

    @Override
    public final String toString() {
        return "page " + this.pageIndex + " (" + this.pageNumber + " / " + this.pageName + ")";
    }

    /**
     * _pageIndex is the only numeric property answered here.
     */
    @Override
    public final double getNumberProperty(final String name, final boolean superObject,
                                          final boolean declaredOnly) {
        switch (name) {
            case "_pageIndex":
                return this.pageIndex;
        }
        return super.getNumberProperty(name, superObject, declaredOnly);
    }

    /**
     * Field names return values and method names return a LuaMethodRef. index, getPageNumber,
     * getPageName, getMap, imageLevelDescriptions and overlayImageDescriptions have no Java
     * methods; invokeMethod answers them straight from fields.
     */
    @Override
    public final Object getProperty(final String name,
                                    final boolean superObject,
                                    final boolean defineField,
                                    final boolean declaredOnly) {
        switch (name) {
            case "_map":
                return this.map;
            case "m_overlay_desc":
                return this.overlayImageDescriptions;
            case "m_image_lod_desc":
                return this.imageLevelDescriptions;
            // Always false, whatever the zoomed field holds.
            case "_zoomed":
                return false;
            case "_pageName":
                return this.pageName;
            case "_pageNr":
                return this.pageNumber;
            case "_pageIndex":
                return this.pageIndex;
            case "setMapModel":
                return new LuaMethodRef(this, "setMapModel");
            case "continueLoadMap":
                return new LuaMethodRef(this, "continueLoadMap");
            case "pageSizeInPixelsWidth":
                return new LuaMethodRef(this, "pageSizeInPixelsWidth");
            case "pageSizeInPixelsHeight":
                return new LuaMethodRef(this, "pageSizeInPixelsHeight");
            case "mapCoordScaling":
                return new LuaMethodRef(this, "mapCoordScaling");
            case "index":
                return new LuaMethodRef(this, "index");
            case "getPageNumber":
                return new LuaMethodRef(this, "getPageNumber");
            case "getPageName":
                return new LuaMethodRef(this, "getPageName");
            case "getMap":
                return new LuaMethodRef(this, "getMap");
            // The script-level equals maps to isSamePage, not to Java equals.
            case "equals":
                return new LuaMethodRef(this, "equals");
            case "overlayImageDescriptions":
                return new LuaMethodRef(this, "overlayImageDescriptions");
            case "hasMap":
                return new LuaMethodRef(this, "hasMap");
            case "imageLevelDescriptions":
                return new LuaMethodRef(this, "imageLevelDescriptions");
            case "toString":
                return new LuaMethodRef(this, "toString");
            case "loadMapIsDone":
                return new LuaMethodRef(this, "loadMapIsDone");
        }
        return super.getProperty(name, superObject, defineField, declaredOnly);
    }

    /**
     * Field names only; method names are not listed.
     */
    @Override
    public final void listProperties(final ValueList list) {
        list.add("_map"); //NON-NLS
        list.add("m_overlay_desc"); //NON-NLS
        list.add("m_image_lod_desc"); //NON-NLS
        list.add("_zoomed"); //NON-NLS
        list.add("_pageName"); //NON-NLS
        list.add("_pageNr"); //NON-NLS
        list.add("_pageIndex"); //NON-NLS
        super.listProperties(list);
    } //listProperties

    /**
     * setMapModel replaces the map with the first argument, which must be a PageMap2 or null. It
     * and continueLoadMap return null. Unmatched names go to ScriptObject.
     */
    @Override
    public final Object invokeMethod(final String name, final ValueList args) {
        boolean moveUnhandledCallToSuper = false;
        Object _function_returnvalue_ = null;
        switch (name) {
            case "setMapModel": {
                final PageMap2 model = (PageMap2) args.get(0);
                this.map = model;
                break;
            }
            case "continueLoadMap": {
                this.continueLoadMap();
                break;
            }
            case "pageSizeInPixelsWidth": {
                _function_returnvalue_ = this.pageSizeInPixelsWidth();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "pageSizeInPixelsHeight": {
                _function_returnvalue_ = this.pageSizeInPixelsHeight();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "mapCoordScaling": {
                _function_returnvalue_ = this.mapCoordScaling((Rectangle) args.get(0));
                moveUnhandledCallToSuper = false;
                break;
            }
            case "index": {
                _function_returnvalue_ = this.pageIndex;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "getPageNumber": {
                _function_returnvalue_ = this.pageNumber;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "getPageName": {
                _function_returnvalue_ = this.pageName;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "getMap": {
                _function_returnvalue_ = this.map;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "equals": {
                // The argument is cast to PageModel, and a null argument gives false.
                final PageModel other = (PageModel) args.get(0);
                _function_returnvalue_ = this.isSamePage(other);
                moveUnhandledCallToSuper = false;
                break;
            }
            case "overlayImageDescriptions": {
                _function_returnvalue_ = this.overlayImageDescriptions;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "hasMap": {
                _function_returnvalue_ = this.hasMap();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "imageLevelDescriptions": {
                _function_returnvalue_ = this.imageLevelDescriptions;
                moveUnhandledCallToSuper = false;
                break;
            }
            case "toString": {
                _function_returnvalue_ = this.toString();
                moveUnhandledCallToSuper = false;
                break;
            }
            case "loadMapIsDone": {
                _function_returnvalue_ = this.loadMapIsDone();
                moveUnhandledCallToSuper = false;
                break;
            }
            default: {
                moveUnhandledCallToSuper = true;
            }
        }
        if (moveUnhandledCallToSuper) {
            _function_returnvalue_ = super.invokeMethod(name, args);
        }
        return _function_returnvalue_;
    } //invokeMethod

    /**
     * Pages match by index only, number and name are ignored, and null never matches.
     */
    public final boolean isSamePage(final PageModel other) {
        if (other == null) {
            return false;
        }
        return this.pageIndex == other.pageIndex;
    }
}
