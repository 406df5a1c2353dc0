/*
 * Draws one page per frame through a GL binding. It stacks detail-level images from an image cache
 * and cross-fades between them, then draws an empty-page placeholder or inner shadow, link areas,
 * search highlights and overlay images. setPage picks the page model and resets all per-page
 * state, and setDisplayRect places the page. render is then called every frame, and the per-slot
 * frame counters it keeps in pageImages survive between frames and drive the fades. Highlights
 * pass through a handshake: needsHighlights asks for them, setHighlights parks the rectangles, and
 * the next render hands them to the highlight renderer once. Scripts reach the same state and
 * methods by name through getProperty, getNumberProperty and callMethod.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.ApplicationConfig;
import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class PageRenderer extends ScriptObject {
    /**
     * The page actually drawn and returned by getPage; it is null until setPage supplies one, and
     * render returns 1 while it is null.
     */
    public PageModel currentPage;
    public Rectangle displayRect = new Rectangle(new Vector2D(0.0D, 0.0D), new Vector2D(0.0D, 0.0D));
    private PageImageRegistry imageCache;
    /**
     * Model passed at construction; within this class it only sizes the empty-page renderer and is
     * exposed to scripts as "page", while all drawing follows currentPage.
     */
    private PageModel page;
    private int pageType;
    /**
     * Ten slots, each holding an image plus a frame counter (firstIndex) that rises by one for
     * every frame the image draws something. Filled entries are kept packed from slot 0, so a
     * higher slot comes later in the page's level-description order.
     */
    private FirstSecondPair[] pageImages;
    /**
     * One overlay slot, filled by render in overlay-description order.
     */
    private FirstSecondPair[] overlayPageImages;
    private EmptyPageRenderer emptyPageRenderer;
    private SearchHighlightsRenderer searchHighlightsRenderer;
    private LinkAreaRenderer linkAreaRenderer;
    /**
     * Rectangles parked by setHighlights until the next render with highlights shown hands them to
     * searchHighlightsRenderer; null when nothing is pending.
     */
    private Rectangle[] searchHighlights;
    private boolean wasRendered;
    /**
     * Frames rendered since the last page change, capped at 1024; 0 marks the first frame, on
     * which already renderable images skip the fade-in.
     */
    private int totalRenderCount;
    /**
     * 0 means no timer yet for this page, 1 means the render timer is running, and 2 means it was
     * stopped when slot 2 first drew; setPage resets it to 0.
     */
    private int timerStarted = 0;

    public PageRenderer(PageImageRegistry imageCache, PageModel page, int type) {
        this.imageCache = imageCache;
        this.page = page;
        this.pageType = 1;
        this.pageImages = new FirstSecondPair[10];

        for (int i = 0; i < 10; ++i) {
            this.pageImages[i] = new FirstSecondPair();
        }

        this.overlayPageImages = new FirstSecondPair[1];
        int i = 0;

        while (i <= 0) {
            ++i;
            this.overlayPageImages[i - 1] = new FirstSecondPair();
        }

        // Sized from the constructor's page model; the last argument is the left-page flag,
        // computed from the type the same way setPage computes it for setLeftPage.
        this.emptyPageRenderer = new EmptyPageRenderer(this.page.pageSizeInPixelsWidth(), this.page.pageSizeInPixelsHeight(), this.pageType == 0);
        this.linkAreaRenderer = new LinkAreaRenderer();
        this.searchHighlightsRenderer = new SearchHighlightsRenderer();
    }

    /**
     * Shuts down and drops each helper renderer; because of the null checks, a second call does
     * nothing.
     */
    public void release(GL gl) {
        if (this.emptyPageRenderer != null) {
            this.emptyPageRenderer.shutdown(gl);
            this.emptyPageRenderer = null;
        }

        if (this.linkAreaRenderer != null) {
            this.linkAreaRenderer.shutdown(gl);
            this.linkAreaRenderer = null;
        }

        if (this.searchHighlightsRenderer != null) {
            this.searchHighlightsRenderer.shutdown(gl);
            this.searchHighlightsRenderer = null;
        }
    }

    /**
     * True when there is no page; otherwise false as soon as any filled slot holds an image that
     * reports it would not render yet, so callers can wait until every held image is ready.
     */
    public boolean isFullyLoaded() {
        if (this.currentPage == null) {
            return true;
        } else {
            int i = 0;

            for (int length = this.pageImages.length; i < length; ++i) {
                if (this.pageImages[i].valid() && !this.pageImages[i].second.wouldRender((Rectangle)null)) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * With rounding, only the origin is snapped: adding 0.5 and truncating maps a left of 10.6 to
     * 11 and 10.4 to 10, while the size is kept as given.
     */
    public void setDisplayRect(Rectangle rect, boolean roundToPixels) {
        if (roundToPixels) {
            double x = rect.left() + 0.5;
            double y = rect.top() + 0.5;
            this.displayRect.setValues((int) x, (int) y, rect.size.x, rect.size.y);
        } else {
            this.displayRect.setValues(rect.origin.x, rect.origin.y, rect.size.x, rect.size.y);
        }
    }

    /**
     * The type is updated even when the model is unchanged, and the empty-page renderer's left
     * flag follows type 0; only a different model resets the per-page state below.
     */
    public void setPage(PageModel model, int newType) {
        if (this.pageType != newType) {
            this.emptyPageRenderer.setLeftPage(newType == 0);
        }
        this.pageType = newType;
        // Same model: images, fade counters, the timer and highlights are kept as they are.
        if (this.currentPage == model) {
            return;
        }
        // A new page restarts the render timer on its next render.
        this.timerStarted = 0;
        this.currentPage = model;

        int i = 0;

        // Each held image is told it goes invisible before its slot is cleared, for level and
        // overlay slots alike, so the next render starts with no previous images to cross-fade
        // from.
        for (int length = this.pageImages.length; i < length; ++i) {
            if (this.pageImages[i].valid()) {
                this.pageImages[i].second.goesInvisible();
            }

            this.pageImages[i].clear();
        }

        i = 0;

        for (int length = this.overlayPageImages.length; i < length; ++i) {
            if (this.overlayPageImages[i].valid()) {
                this.overlayPageImages[i].second.goesInvisible();
            }

            this.overlayPageImages[i].clear();
        }

        // With the count at 0, the next render marks ready images as fully faded in, so a new page
        // appears at once; the link renderer is reset so it rebuilds from the new map, and the
        // highlight renderer is marked uninitialized so it takes rectangles again.
        this.totalRenderCount = 0;
        this.emptyPageRenderer.setLeftPage(newType == 0);
        this.linkAreaRenderer.reset();
        this.searchHighlightsRenderer.initialized = false;
    }

    /**
     * Returns 1 when there is no page, 403 when any level image found this frame reports error
     * 403, and 0 otherwise. A matrix translated to displayRect's origin is pushed here and popped
     * at the end. Level and overlay images are scaled from their own pixel size to the display
     * rectangle, the placeholder and shadow from the page's pixel size, and links and highlights
     * additionally by viewportScale. overlayFlag reaches only overlay images.
     */
    public int render(GL gl, RenderState state, boolean overlayFlag, boolean hideHighlights, boolean showHighlights, double viewportScale) {
        int errorCode = 0;
        GL.getTime();
        if (this.currentPage == null) {
            return 1;
        } else {
            // The timer starts on the first render after a page change and stops once slot 2
            // draws, so it spans the wait for that slot.
            if (this.timerStarted == 0) {
                gl.startTimer("RenderPage " + this.currentPage.pageIndex);
                this.timerStarted = 1;
            }

            ApplicationConfig conf = Application.getConfig();
            gl.glPushMatrix();
            gl.glTranslatef(this.displayRect.origin.x, this.displayRect.origin.y);
            gl.checkGLErrorDebugOnly("PageRenderer.render.start");
            double pageWidth = this.currentPage.pageSizeInPixelsWidth();
            double pageHeight = this.currentPage.pageSizeInPixelsHeight();
            double mapZoomFactor = this.currentPage.mapCoordScaling(this.displayRect);
            ImageDescription[] levelDescriptions = this.currentPage.imageLevelDescriptions;
            // Set when any level description is a RasterfariImageDescription; together with a map
            // zoom under 1.0, it switches on the zoom rules in the draw loop.
            boolean hasRasterfariLevel = false;

            for (int i = 0; i < levelDescriptions.length; ++i) {
                ImageDescription levelDesc = levelDescriptions[i];
                if (levelDesc instanceof RasterfariImageDescription) {
                    hasRasterfariLevel = true;
                    break;
                }
            }

            this.wasRendered = false;
            // images left over from the previous frame occupy the leading slots
            int previousCount = 0;

            // The shift below packs filled entries from slot 0, so the first empty slot ends the
            // run left over from the previous frame.
            for (int i = 0; i < this.pageImages.length; ++i) {
                if (!this.pageImages[i].valid()) {
                    break;
                }
                ++previousCount;
            }

            int imageIdx = previousCount;

            // Images the cache returns this frame go into the slots after that run, in
            // level-description order; levels with no cached surface are skipped, so no gaps
            // appear.
            for (int i = 0; i < levelDescriptions.length; ++i) {
                ImageDescription levelDescription = levelDescriptions[i];
                Resource surface = this.imageCache.lookup(gl, this.currentPage, levelDescription.detailLevel);
                if (surface != null) {
                    PageImage image = (PageImage) surface;
                    // A 403 on any found level is reported through the return value; the image is
                    // still stored like the others.
                    if (image.hasError() && image.getErrorCode() == 403) {
                        errorCode = 403;
                    }

                    this.pageImages[imageIdx].set(0, image);
                    ++imageIdx;
                }
            }

            // Each previous image is matched to this frame's copy by isSamePage. A match inherits
            // the old frame counter, so its fade continues, and an image with no match is told it
            // goes invisible.
            for (int i = 0; i < previousCount; ++i) {
                FirstSecondPair previous = this.pageImages[i];
                FirstSecondPair match = null;

                for (int j = previousCount; j < this.pageImages.length; ++j) {
                    if (this.pageImages[j].valid() && previous.second.isSamePage(this.pageImages[j].second)) {
                        match = this.pageImages[j];
                        break;
                    }
                }

                if (match == null) {
                    previous.second.goesInvisible();
                } else {
                    match.firstIndex = previous.firstIndex;
                }
            }

            // Moves this frame's entries to the front and clears the last previousCount slots.
            // Example: with 2 old entries in slots 0 and 1 and 3 new ones in slots 2 to 4, the new
            // ones move to slots 0 to 2, and slots 8 and 9 are cleared.
            for (int i = 0; i < this.pageImages.length; ++i) {
                if (i + previousCount < this.pageImages.length) {
                    this.pageImages[i].copyFrom(this.pageImages[i + previousCount]);
                } else {
                    this.pageImages[i].clear();
                }
            }

            // On the first frame for a page, images that can already render get a counter of 20,
            // the full fade length. Lower slots under them therefore get alpha 0 at once, and the
            // draw loop may stop at them.
            if (this.totalRenderCount == 0) {
                for (int i = 0; i < this.pageImages.length; ++i) {
                    if (this.pageImages[i].valid() && this.pageImages[i].second.wouldRender((Rectangle)null)) {
                        this.pageImages[i].firstIndex = 20;
                    }
                }
            }

            // level is decremented before use, so the first slot examined is 9. topLevel records
            // the highest filled slot, which is always drawn at alpha 1. completedCount counts
            // drawn images whose fade was already complete when the frame began.
            int level = this.pageImages.length;
            int topLevel = -1;
            int completedCount = 0;
            boolean hasRenderedImage = false;

            // draw from the most detailed level down until two levels are fully faded in
            while (level-- > 0 && completedCount < 2) {
                FirstSecondPair entry = this.pageImages[level];
                if (entry.valid()) {
                    if (topLevel == -1) {
                        topLevel = level;
                    }

                    PageImage image = entry.second;
                    double scaleX = this.displayRect.width() / image.getSizeX();
                    double scaleY = this.displayRect.height() / image.getSizeY();
                    gl.glPushMatrix();
                    gl.glScalef(scaleX, scaleY);
                    gl.checkGLErrorDebugOnly("PageRenderer.render.lod");
                    int upperFrames;
                    // Because filled slots are packed, any filled slot below topLevel has a filled
                    // slot directly above it, and that slot's counter sets this one's fade.
                    if (level == topLevel) {
                        upperFrames = 0;
                    } else {
                        upperFrames = this.pageImages[level + 1].firstIndex;
                    }

                    // The lower image fades out as the one above fades in: an upper counter of 5
                    // gives alpha 1 - 5/20 = 0.75, and a counter of 20 or more gives 0.
                    double alpha = 1.0 - Math.min(upperFrames, 20.0) / 20.0;
                    // Slot 1 keeps at least 1 - zoom as its alpha; a zoom of 0.25 keeps it at 0.75
                    // or more, even when the slot above is fully faded in.
                    if (hasRasterfariLevel && level == 1 && mapZoomFactor < 1.0) {
                        double transition = 1.0 - Math.min(mapZoomFactor, 1.0);
                        alpha = alpha < transition ? transition : alpha;
                    }

                    boolean renderedAny = image.render(gl, state, this.displayRect, scaleX, scaleY, false, alpha);
                    if (renderedAny) {
                        // Stopping only at slot 2 and only in state 1 makes the timer stop once
                        // per page.
                        if (level == 2 && this.timerStarted == 1) {
                            this.timerStarted = 2;
                            gl.stopTimer("RenderPage " + this.currentPage.pageIndex);
                        }

                        hasRenderedImage = true;
                    }

                    gl.checkGLErrorDebugOnly("Pagerenderer.render.page_image.render");
                    gl.glPopMatrix();
                    // The counter is tested before it is raised. Example: slot 2 at 5 and slot 1
                    // at 30 gives slot 2 drawn at alpha 1 and raised to 6, then slot 1 drawn at
                    // alpha 0.7, counted as complete, and the loop stops there.
                    if (renderedAny && entry.firstIndex >= 20) {
                        ++completedCount;
                    }

                    if (renderedAny) {
                        // Only frames in which the image drew something advance its fade, and the
                        // cap keeps the counter bounded on long-lived pages.
                        entry.firstIndex = (int) Math.min(entry.firstIndex + 1, 1024.0);
                    }

                    // Once a slot's fade is complete, every lower slot would get alpha 0, so the
                    // loop stops whether or not this slot drew. The exception lets slots 2 and up
                    // continue when the zoom rules apply, so slot 1 is still reached. The test
                    // uses the counter after this frame's increment.
                    if (!hasRasterfariLevel || level < 2 || mapZoomFactor >= 1.0) {
                        if (entry.firstIndex >= 20) {
                            break;
                        }
                    }
                }
            }

            // Counted whether or not anything drew, so the first-frame shortcut above applies to
            // one frame only.
            this.totalRenderCount = (int) Math.min(this.totalRenderCount + 1, 1024.0);
            // From here on, coordinates are page pixels: this scale maps the page's pixel size
            // onto the display rectangle, on top of the earlier translation.
            gl.glScalef(this.displayRect.width() / pageWidth, this.displayRect.height() / pageHeight);
            // The state enabled here stays on through the placeholder, shadow, link, highlight and
            // overlay drawing and is disabled again just before the final pop.
            gl.glEnable(3042);
            gl.glBlendFunc(770, 771);
            if (!this.emptyPageRenderer.initialized) {
                this.emptyPageRenderer.initialize(gl);
            }

            // The placeholder is drawn only when no level image drew anything this frame; the
            // inner shadow is drawn every frame.
            if (!hasRenderedImage) {
                this.emptyPageRenderer.render(gl, state, 0);
            }

            this.emptyPageRenderer.renderInnerShadow(gl, state);
            gl.glPushMatrix();
            gl.glScalef(viewportScale, viewportScale);
            // Links need a map that is done and has no error, the config's drawLinks and
            // linksEnabled, and at least one drawn level image. They are built from the map areas
            // once per page, since setPage resets the link renderer.
            boolean showLinks = this.currentPage.hasMap() && this.currentPage.map.isDone() && !this.currentPage.map.hasError();
            if (conf.drawLinks && hasRenderedImage && conf.linksEnabled && showLinks) {
                if (!this.linkAreaRenderer.initialized) {
                    this.linkAreaRenderer.initialize(gl, this.currentPage.map.mapAreas);
                }

                this.linkAreaRenderer.render(gl, state);
            }

            if (!hideHighlights && showHighlights) {
                // Pending rectangles are handed over once and then dropped here; the renderer
                // keeps drawing them until setPage or resetHighlights marks it uninitialized.
                if (!this.searchHighlightsRenderer.initialized && this.searchHighlights != null) {
                    this.searchHighlightsRenderer.initialize(gl, this.searchHighlights);
                    this.searchHighlights = null;
                }

                this.searchHighlightsRenderer.renderHighlights(gl, state);
            }

            gl.glPopMatrix();
            gl.checkGLErrorDebugOnly("pagerender.render.done");
            // Overlay images come from the same cache under their own detail levels and are drawn
            // last at alpha 1; their counters rise like those of the level slots but do not affect
            // alpha.
            if (this.currentPage.overlayImageDescriptions != null) {
                ImageDescription[] overlayDescriptions = this.currentPage.overlayImageDescriptions;
                int overlayIdx = 0;

                for (int i = 0; i < overlayDescriptions.length; ++i) {
                    ImageDescription overlayDescription = overlayDescriptions[i];
                    Resource surface = this.imageCache.lookup(gl, this.currentPage, overlayDescription.detailLevel);
                    if (surface != null) {
                        PageImage image = (PageImage) surface;
                        this.overlayPageImages[overlayIdx].set(0, image);
                        ++overlayIdx;
                    }
                }

                for (int i = 0; i < this.overlayPageImages.length; ++i) {
                    FirstSecondPair entry = this.overlayPageImages[i];
                    if (!entry.valid()) {
                        continue;
                    }

                    PageImage image = entry.second;
                    int sizeX = image.getSizeX();
                    int sizeY = image.getSizeY();
                    double scaleX = this.displayRect.width() / sizeX;
                    double scaleY = this.displayRect.height() / sizeY;
                    gl.glPushMatrix();
                    boolean rendered = image.render(gl, state, this.displayRect, scaleX, scaleY, overlayFlag, 1.0);
                    gl.glPopMatrix();
                    if (rendered) {
                        entry.firstIndex = (int) Math.min(entry.firstIndex + 1, 1024.0);
                    }
                }
            }

            gl.glDisable(3042);
            gl.glEnable(2929);
            gl.glPopMatrix();
            return errorCode;
        }
    }


    /**
     * Clears the pending rectangles and marks the renderer uninitialized, so needsHighlights
     * returns true and the next setHighlights is accepted.
     */
    public void resetHighlights() {
        if (this.searchHighlightsRenderer != null) {
            this.searchHighlightsRenderer.initialized = false;
        }

        this.searchHighlights = null;
    }

    /**
     * True only when nothing is pending and the renderer is uninitialized; it turns false after
     * setHighlights and stays false once a render has handed the rectangles over.
     */
    public boolean needsHighlights() {
        return this.searchHighlights != null ? false : !this.searchHighlightsRenderer.initialized;
    }

    /**
     * Ignored while the renderer is initialized; a second call before the next render replaces the
     * pending array.
     */
    public void setHighlights(Rectangle[] highlights) {
        if (!this.searchHighlightsRenderer.initialized) {
            this.searchHighlights = highlights;
        }
    }

    /**
     * Maps script keys either to fields or to LuaMethodRef handles whose names callMethod
     * dispatches; "fullyLoaded" and "shutdown" lead to isFullyLoaded and release, and any other
     * key goes to the superclass.
     */
    @Override
    public Object getProperty(String key, boolean create, boolean binary, boolean meta) {
        switch (key) {
            case "m_last_displayed_pageimages":
                return this.pageImages;
            case "m_last_displayed_overlay_pageimages":
                return this.overlayPageImages;
            case "inner_shadow_vtx":
                return null;
            case "_searchHighlightsRenderer":
                return this.searchHighlightsRenderer;
            case "render":
                return new LuaMethodRef(this, "render");
            case "setDisplayRect":
                return new LuaMethodRef(this, "setDisplayRect");
            case "_page_type":
                return this.pageType;
            case "fullyLoaded":
                return new LuaMethodRef(this, "fullyLoaded");
            case "setHorizontallyFlipped":
                return new LuaMethodRef(this, "setHorizontallyFlipped");
            case "shutdown":
                return new LuaMethodRef(this, "shutdown");
            case "getPage":
                return new LuaMethodRef(this, "getPage");
            case "m_image_cache":
                return this.imageCache;
            case "page":
                return this.page;
            case "_page":
                return this.currentPage;
            case "onTap":
                return new LuaMethodRef(this, "onTap");
            case "setHighlights":
                return new LuaMethodRef(this, "setHighlights");
            case "_searchHighlightsForRenderer":
                return this.searchHighlights;
            case "_displayRect":
                return this.displayRect;
            case "needsHighlights":
                return new LuaMethodRef(this, "needsHighlights");
            case "timerStarted":
                return this.timerStarted;
            case "m_total_render_count":
                return this.totalRenderCount;
            case "resetHighlights":
                return new LuaMethodRef(this, "resetHighlights");
            case "_h_flip":
                return false;
            case "displayRect":
                return new LuaMethodRef(this, "displayRect");
            case "_linkAreaRenderer":
                return this.linkAreaRenderer;
            case "setPage":
                return new LuaMethodRef(this, "setPage");
            case "_emptyPageAndInnerShadowRenderer":
                return this.emptyPageRenderer;
            default:
                break;
        }
        return super.getProperty(key, create, binary, meta);
    }

    /**
     * Numeric reads of the three int fields; the key's hash is compared first and equals confirms
     * the match, and other keys fall through to the superclass.
     */
    @Override
    public double getNumberProperty(String key, boolean create, boolean binary) {
        int h = key.hashCode();
        if (h != -605019797) {
            if (h != 1157302652) {
                if (h == 1276213075 && key.equals("m_total_render_count")) {
                    return this.totalRenderCount;
                }
            } else if (key.equals("timerStarted")) {
                return this.timerStarted;
            }
        } else if (key.equals("_page_type")) {
            return this.pageType;
        }
        return super.getNumberProperty(key, create, binary);
    }

    /**
     * Script calls pass positional arguments: booleans and numbers are converted through
     * ValueConverter and the rest are cast; calls with no result return null.
     */
    @Override
    public Object callMethod(String name, ValueList args) {
        switch (name) {
            case "render":
                return render((GL) args.get(0), (RenderState) args.get(1), ValueConverter.toBoolean(args.get(2)), ValueConverter.toBoolean(args.get(3)), ValueConverter.toBoolean(args.get(4)), ValueConverter.toDouble(args.get(5)));
            case "setDisplayRect":
                setDisplayRect((Rectangle) args.get(0), ValueConverter.toBoolean(args.get(1)));
                break;
            case "fullyLoaded":
                return isFullyLoaded();
            case "setHorizontallyFlipped":
                ValueConverter.toBoolean(args.get(0));
                break;
            case "shutdown":
                release((GL) args.get(0));
                break;
            case "getPage":
                return this.currentPage;
            case "onTap":
                ValueConverter.toDouble(args.get(0));
                ValueConverter.toDouble(args.get(1));
                break;
            case "setHighlights":
                setHighlights((Rectangle[]) args.get(0));
                break;
            case "needsHighlights":
                return needsHighlights();
            case "resetHighlights":
                resetHighlights();
                break;
            case "displayRect":
                return this.displayRect;
            case "setPage":
                setPage((PageModel) args.get(0), ValueConverter.toInt(args.get(1)));
                break;
            default:
                return super.callMethod(name, args);
        }
        return null;
    }

    /**
     * Registers only the field-style keys; the method keys that getProperty answers are not
     * listed.
     */
    @Override
    public void registerProperties(ValueList out) {
        out.add("timerStarted");
        out.add("m_total_render_count");
        out.add("m_last_displayed_overlay_pageimages");
        out.add("m_last_displayed_pageimages");
        out.add("_searchHighlightsForRenderer");
        out.add("_searchHighlightsRenderer");
        out.add("_linkAreaRenderer");
        out.add("_emptyPageAndInnerShadowRenderer");
        out.add("inner_shadow_vtx");
        out.add("_page");
        out.add("_displayRect");
        out.add("_page_type");
        out.add("page");
        out.add("m_image_cache");
        out.add("_h_flip");
        super.registerProperties(out);
    }
}
