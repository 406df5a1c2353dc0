/*
 * Renders one page as stacked layers: a background image, text glyphs cut from shared codebook
 * texture pages, and a foreground image, each image in optional low- and high-resolution variants.
 * render advances loading a step per call: it starts the GlyphPageParser, hands it the codebook
 * pages it needs once they are ready, adopts the parsed glyphs, vertex ranges and vertex data,
 * uploads the vertices into one GL buffer, and draws only when wouldRender confirms every layer
 * and page is ready. setup prefetches without drawing; goesInvisible, matches and isDirty reset
 * counters, caches and GPU state; the property methods expose fields to scripts by name.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLBuffer;
import de.syritia.blaetterkatalog.xcore.binding.OpenGLUniformLocation;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyphBinding;

public final class RasterfariImage extends PageImage {

    private boolean unused;

    /**
     * Set on unrecoverable setup failures in render; render, isValid and isEmpty check it first,
     * and outside the constructor only isDirty clears it.
     */
    private boolean hasError;
    /**
     * Set by isDirty, which also cancels the parser; render, isValid and isEmpty return false as
     * soon as it is set.
     */
    private boolean cancelled;

    /**
     * Either variant may be null; render fades from the low-resolution background to the
     * high-resolution one once the latter starts drawing.
     */
    private PageImage lowresBackground;
    private PageImage hiresBackground;

    /**
     * Drawn after the glyphs; the high-resolution foreground is preferred and the low-resolution
     * one is used when it is absent or does not render.
     */
    private PageImage lowresForeground;
    private PageImage hiresForeground;

    /**
     * Shared store of glyph texture pages, looked up by the codebook page ids that glyphs and
     * vertex ranges carry.
     */
    private PageTextureCache codebook;

    private UrlTemplate pageGlyphDataDir;

    /**
     * Frames drawn since the page last became visible, capped at 1024; zero marks the first frame,
     * on which the background counters are seeded.
     */
    private int renderCount = 0;
    private String pageGlyphDataFilename;
    private int loadingPriority;

    /**
     * Adopted from the parser once it is done; null means not yet adopted, or dropped by matches.
     */
    private RasterfariGlyphBinding[] glyphs;
    /**
     * TexRange entries, each a run of vertices sharing one codebook page, with a lazily cached
     * page reference that goesInvisible clears.
     */
    private ValueList glyphVertexRanges;
    /**
     * Holds all glyph vertices interleaved as two position floats then two texture-coordinate
     * floats; created once in render and freed by deleteVertexBuffer.
     */
    private OpenGLBuffer glyphVertexBuffer;

    /**
     * Memoized true results of isValid and wouldRender, so the per-glyph codebook scan runs only
     * until its first success; goesInvisible and isDirty clear both, and matches clears the
     * wouldRender one.
     */
    private boolean cachedIsLoaded;
    private boolean cachedWouldRender;

    /**
     * Frames on which each background layer actually drew, capped at 1024; the high-resolution
     * count decides how transparently the low-resolution background is drawn over it.
     */
    private int lowresBackgroundRenderCount = 0;
    private int hiresBackgroundRenderCount = 0;

    /**
     * Built once per image from the glyph data file name, priority, tile size and page size;
     * render reads its glyphs, vertexRanges and vertexBuffer outputs.
     */
    private GlyphPageParser glyphParser;

    private int tileSize;

    /**
     * When set, glyph geometry is drawn at half scale.
     */
    private boolean retinaGlyphs;

    public RasterfariImage(String name, int pagenr, int sizeX, int sizeY, boolean retinaGlyphs, PageImage lowresBackground, PageImage hiresBackground, PageImage lowresForeground, PageImage hiresForeground, PageTextureCache codebook, UrlTemplate pageGlyphDataDir, String pageGlyphDataFilename, int tileSize, int loadingPriority) {
        super();

        PageImage.initPage(this, name, pagenr, sizeX, sizeY);

        unused = false;
        hasError = false;
        cancelled = false;

        this.retinaGlyphs = retinaGlyphs;

        this.lowresBackground = lowresBackground;
        this.hiresBackground = hiresBackground;
        this.lowresForeground = lowresForeground;
        this.hiresForeground = hiresForeground;

        this.codebook = codebook;
        this.pageGlyphDataDir = pageGlyphDataDir;
        this.tileSize = tileSize;

        this.pageGlyphDataFilename = pageGlyphDataFilename;
        this.loadingPriority = loadingPriority;

        this.glyphParser = new GlyphPageParser(this.retinaGlyphs, this.pageGlyphDataFilename, this.loadingPriority, this.tileSize, sizeX, sizeY);

        // Glyph data starts empty; render fills these from the parser and creates the buffer on
        // first need.
        this.glyphs = null;
        this.glyphVertexRanges = null;
        this.glyphVertexBuffer = null;
    }

    @Override
    public final void goesInvisible() {
        super.goesInvisible();
        this.lowresBackgroundRenderCount = 0;
        this.hiresBackgroundRenderCount = 0;
        this.renderCount = 0;

        if (glyphVertexRanges != null) {
            ValueList arrayList1 = this.glyphVertexRanges;
            int count = arrayList1.length;
            int i = 0;

            while (i < count) {
                TexRange texRange1 = (TexRange) arrayList1.get(i++);
                texRange1.codebookPage = null;
            }
        }

        this.cachedWouldRender = false;
        this.cachedIsLoaded = false;
    }

    @Override
    public final String toString() {
        return "RasterfariImage " + this.pageGlyphDataFilename + "   " + super.toString();
    }

    /**
     * Draws another image stretched over this page by scaling the GL matrix by page size over
     * layer size, e.g. a 500x700 layer on a 1000x1400 page is scaled by 2 in both axes; the push
     * and pop keep the scale from leaking into later drawing, and the layer's own render result is
     * returned.
     */
    private boolean renderLayer(GL gl, RenderState renderstate, Rectangle rendercontext, double x, double y, boolean drawBoard, PageImage glyphImage, double alpha) {
        double layerWidth = glyphImage.getSizeX();
        double layerHeight = glyphImage.getSizeY();
        double width = this.getSizeX();
        double height = this.getSizeY();
        gl.glPushMatrix();
        gl.glScalef(width / layerWidth, height / layerHeight);
        boolean value = glyphImage.render(gl, renderstate, rendercontext, x, y, drawBoard, alpha);

        gl.glPopMatrix();
        return value;
    }

    @Override
    public final boolean render(GL gl, RenderState renderState, Rectangle renderContext, double x, double y, boolean drawBoard, double alpha) {

        int[] pageIds;

        if ( hasError || cancelled)
            return false;

        // Marks the page visible even when the method later returns false for missing data.
        visible = true;

        GL.getTime();
        gl.checkGLErrorDebugOnly("rasterfariimage.render.start");

        if (glyphParser.hasError()) {
            Log.error("RasterfariImage", "render.start - FAIL - glyphParser has error - what to do next ?");
            return false;
        }

        glyphParser.startWorking();

        pageIds = glyphParser.getRequiredCodeBookPages();

        // A null id list means the parser cannot yet say which pages it needs, so nothing is drawn
        // this time.
        if (pageIds == null)
            return false;

        // Every required page must exist, have no error, be non-empty and have a non-zero texture
        // size; one failing page blocks the whole frame, and an error page is only logged without
        // setting hasError.
        boolean codebookReady = true;
        for (int pageId : pageIds) {

            CodebookPage codebookPage = codebook.page(gl, pageId);

            if (codebookPage == null || codebookPage.error) {

                if (codebookPage == null)
                    Log.error("RasterfariImage", "fatal error - codebook returned null page");
                else
                    Log.error("RasterfariImage", "fatal error - codebook returned error page");

                codebookReady = false;
            } else if (codebookPage.isEmpty() || codebookPage.getTextureSizeX() == 0 || codebookPage.getTextureSizeY() == 0) {

                codebookReady = false;
            }
        }

        if (!codebookReady)
            return false;

        // The parser receives the pages in the same order as the ids; returning false here defers
        // glyph adoption to a later call.
        if (!glyphParser.requiredCodebookPagesAvailable()) {
            // hand the current codebook pages to the parser
            CodebookPage[] requiredPages = (CodebookPage[]) (new CodebookPage[pageIds.length]);

            int pageCount = pageIds.length;

            for (int i = 0; i < pageCount; ++i)
                requiredPages[i] = codebook.page(gl, pageIds[i]);

            this.glyphParser.setCodebookPages(requiredPages);

            return false;
        }

        // Until the parser reports done, none of its outputs are read.
        if (!this.glyphParser.done)
            return false;

        // Outputs are taken over once; a missing array after the parser is done is treated as
        // permanent and sets hasError.
        if (this.glyphs == null) {
            this.glyphs = this.glyphParser.glyphs;

            if (this.glyphs == null) {
                this.hasError = true;

                Log.error("RasterfariImage", "fatal error - glyphparser has no error but no glyphs");

                return false;
            }
        }

        if (this.glyphVertexRanges == null) {
            this.glyphVertexRanges = this.glyphParser.vertexRanges;

            if (this.glyphVertexRanges == null) {
                hasError = true;

                Log.error("RasterfariImage", "fatal error - glyphparser has no error but no vertex ranges");

                return false;
            }
        }

        if (glyphVertexBuffer == null) {
            glyphVertexBuffer = gl.glGenBuffers(1);

            if (glyphVertexBuffer == null) {
                Log.error("RasterfariImage", "fatal error - unable to create vbo");
                hasError = true;
                return false;
            }

            FloatBuffer floatBuffer = this.glyphParser.vertexBuffer;

            if (floatBuffer == null) {
                hasError = true;

                Log.error("RasterfariImage", "fatal error - glyphparser has no error but no vbo buffer");

                return false;
            }

            gl.glBindBuffer(gl.GL_ARRAY_BUFFER, glyphVertexBuffer);
            // Size in bytes is (glyphs.length * 6) << 4, i.e. 96 bytes per glyph: six vertices of
            // 16 bytes, matching the stride used when drawing; 10 glyphs give 960 bytes. Unbinding
            // afterwards keeps later array drawing from picking up this buffer.
            gl.glBufferData(gl.GL_ARRAY_BUFFER, this.glyphs.length * 6 << 4, floatBuffer, gl.GL_STATIC_DRAW);
            gl.glBindBuffer(gl.GL_ARRAY_BUFFER, null);
        }

        // An empty glyph list or an empty range list leaves nothing to draw, so every call ends
        // here with false.
        if (this.glyphs == null || this.glyphs.length == 0 || this.glyphVertexBuffer == null || this.glyphVertexRanges.length == 0)
            return false;

        // While some layer or codebook page is not ready, only set-up is requested, of the
        // low-resolution variant when present and otherwise the high-resolution one, so a coarse
        // image can arrive first.
        if (!this.wouldRender(null)) {
            // prefetch lower res images
            if (this.lowresBackground != null) {
                this.lowresBackground.setup(gl);
            } else if (this.hiresBackground != null) {
                this.hiresBackground.setup(gl);
            }

            if (this.lowresForeground != null) {
                this.lowresForeground.setup(gl);
            } else if (this.hiresForeground != null) {
                this.hiresForeground.setup(gl);
            }

            return false;
        }

        gl.glDisable(gl.GL_BLEND);
        gl.checkGLErrorDebugOnly("rasterfariimage.render.background");

        // On the first visible frame a background that is already drawable gets count 2; for the
        // high-resolution one this skips the low-resolution layer at once, so no fade plays when
        // the sharp image is ready from the start.
        if (this.renderCount == 0) {

            if (this.lowresBackground != null && this.lowresBackground.wouldRender(null)) {
                this.lowresBackgroundRenderCount = 2;
            }

            if (this.hiresBackground != null && this.hiresBackground.wouldRender(null)) {
                this.hiresBackgroundRenderCount = 2;
            }
        }

        // The high-resolution background is drawn first at full alpha; while it cannot draw, its
        // set-up is requested instead.
        if (this.hiresBackground != null) {

            if (this.hiresBackground.wouldRender(null)) {

                if (this.renderLayer(gl, renderState, renderContext, x, y, drawBoard, this.hiresBackground, 1)) {
                    int pageSizeMultiplier = 1024;
                    this.hiresBackgroundRenderCount = (int) Math.min(this.hiresBackgroundRenderCount + 1, (double) pageSizeMultiplier);
                }
            } else {
                this.hiresBackground.setup(gl);
            }
        }

        if (this.lowresBackground != null && this.hiresBackgroundRenderCount < 2) {

            // Alpha is 1 - min(count, 2) / 2: with count 0 the low-resolution background covers
            // fully, with count 1 (the first frame the high-resolution layer drew) it is laid over
            // at 0.5, and from count 2 it is skipped, a one-frame cross-fade.
            double backgorundAlpha = 1 - Math.min(this.hiresBackgroundRenderCount, (double) 2) / 2;

            if (this.renderLayer(gl, renderState, renderContext, x, y, drawBoard, this.lowresBackground, backgorundAlpha)) {
                int bakcgroundAlpha = 1024;

                this.lowresBackgroundRenderCount = (int) Math.min(this.lowresBackgroundRenderCount + 1, (double) bakcgroundAlpha);
            }
        }

        double pageSizeMultiplier = 1024;
        // Capping at 1024 keeps the counter bounded while still telling the first frame apart.
        this.renderCount = (int) Math.min(this.renderCount + 1, pageSizeMultiplier);

        gl.checkGLErrorDebugOnly("rasterfariimage.render.glyphs");

        if (this.glyphVertexBuffer != null) {

            if (this.retinaGlyphs) {
                gl.glPushMatrix();
                gl.glScalef(0.5, 0.5);
            }

            gl.glEnable(gl.GL_BLEND);

            TextureShader textureshader = renderState.textureShader;
            textureshader.setActive(gl);

            OpenGLUniformLocation translationHandle = textureshader.translationHandle;
            OpenGLUniformLocation scaleHandle = textureshader.scaleHandle;

            int positionAttributeHandle = textureshader.shaderPositionHandle;
            int TextureCoordinatesAttributeHandle = textureshader.shaderTextureCoordHandle;

            // The shader gets the GL wrapper's current translation and scale as uniforms, so the
            // matrix changes above, including the half scale for retina glyphs, reach the glyph
            // vertices.
            double translationx = gl.getCurrentTranslationX();
            double translationy = gl.getCurrentTranslationY();
            double scalex = gl.getCurrentScaleX();
            double scaley = gl.getCurrentScaleY();

            gl.glUniform1f(textureshader.shaderAlphaHandle, 1.0);

            gl.glUniform2f(translationHandle, translationx, translationy);

            gl.glUniform2f(scaleHandle, scalex, scaley);

            gl.glBindBuffer(gl.GL_ARRAY_BUFFER, glyphVertexBuffer);

            gl.glEnableVertexAttribArray(positionAttributeHandle);
            // Each vertex is 16 bytes (8 << 1): position at offset 0 and texture coordinates at
            // offset 8, two floats each.
            gl.glVertexAttribPointer(positionAttributeHandle, 2, gl.GL_FLOAT, false, 8 << 1, 0);

            gl.glEnableVertexAttribArray(TextureCoordinatesAttributeHandle);
            gl.glVertexAttribPointer(TextureCoordinatesAttributeHandle, 2, gl.GL_FLOAT, false, 8 << 1, 8);

            ValueList list = glyphVertexRanges;

            int ilist = 0;
            // Each range is drawn with its own codebook texture; a range whose page or texture is
            // empty is skipped for this frame without blocking the others.
            while (ilist < list.length) {
                TexRange texrange = (TexRange) list.get(ilist++);

                if (texrange.codebookPage == null)
                    texrange.codebookPage = codebook.page(gl, texrange.codebookPageId);

                if (!texrange.codebookPage.isEmpty() && texrange.codebookPage.image.singleTexture(gl) != null && !texrange.codebookPage.image.singleTexture(gl).isEmpty()) {

                    texrange.codebookPage.image.singleTexture(gl).bind(gl);

                    // Premultiplied textures already carry alpha in their color, so source color
                    // is added unscaled; otherwise it is scaled by source alpha.
                    if (gl.isTexturePremultipliedAlpha()) {
                        gl.glBlendFunc(gl.GL_ONE, gl.GL_ONE_MINUS_SRC_ALPHA);
                    } else {
                        gl.glBlendFunc(gl.GL_SRC_ALPHA, gl.GL_ONE_MINUS_SRC_ALPHA);
                    }

                    gl.glDrawArrays(gl.GL_TRIANGLES, texrange.position, texrange.count);
                }
            }

            // Undoing the buffer binding, attribute arrays and blending keeps the foreground
            // layers' drawing unaffected.
            gl.glBindBuffer(gl.GL_ARRAY_BUFFER, null);
            gl.glDisableVertexAttribArray(TextureCoordinatesAttributeHandle);
            gl.glDisableVertexAttribArray(positionAttributeHandle);
            gl.glDisable(gl.GL_BLEND);

            if (this.retinaGlyphs) {
                gl.glPopMatrix();
            }

        }

        gl.checkGLErrorDebugOnly("rasterfariimage.render.foreground");

        boolean foregroundRendered = false;

        if (this.hiresForeground != null) {
            foregroundRendered = this.renderLayer(gl, renderState, renderContext, x, y, drawBoard, this.hiresForeground, 1);
        }

        // fall back to the lowres foreground when the hires one is missing or did not render
        if (!foregroundRendered) {

            if (this.lowresForeground != null) {
                this.renderLayer(gl, renderState, renderContext, x, y, drawBoard, this.lowresForeground, 1);
            }

        }

        gl.glDisable(gl.GL_BLEND);

        // Lets the next wouldRender call return true without rescanning codebook pages.
        this.cachedWouldRender = true;
        gl.checkGLErrorDebugOnly("rasterfariimage.render.end");

        return true;
    }

    @Override
    public final boolean wouldRender(Rectangle context) {

        if (this.cachedWouldRender)
            return true;

        if (this.glyphs == null || this.glyphs.length == 0) {
            return false;
        }

        boolean hasBackground = this.lowresBackground != null && this.lowresBackground.wouldRender(null) || this.hiresBackground != null && this.hiresBackground.wouldRender(null);

        boolean hasForeground = this.lowresForeground != null && this.lowresForeground.wouldRender(null) || this.hiresForeground != null && this.hiresForeground.wouldRender(null);

        RasterfariGlyphBinding glyph;

        if (!hasBackground || !hasForeground) {
            return false;
        }

        if (this.glyphs != null && this.glyphs.length > 0) {
            RasterfariGlyphBinding[] glyphs1 = this.glyphs;
            int i = 0;

            // Pages are looked up only when the id changes from the previous glyph, so ids 3,3,3,5
            // cause two lookups, while 3,5,3 causes three.
            int previousPageId = -1;
            while (i < glyphs1.length) {

                glyph = glyphs1[i++];

                if (glyph.getCodebookPageId() != previousPageId) {
                    previousPageId = glyph.getCodebookPageId();

                    CodebookPage cpage = codebook.page(null, glyph.getCodebookPageId());

                    // An error page is logged and reported not ready without setting hasError.
                    if (cpage.error) {

                        Log.error("RasterfariImage", "serious problem - texture " + NumberParser.toText(cpage) + " has error - what to do now ?");

                        return false;
                    }

                    if (cpage.isEmpty() || cpage.image == null || !cpage.image.wouldRender(context)) {
                        return false;
                    }
                }
            }
        }

        this.cachedWouldRender = true;

        return true;
    }

    @Override
    public final boolean isEmpty() {
        if (this.cancelled)
            return false;

        if (this.hasError) {
            return false;
        }

        if (this.isValid()) {
            return false;
        }

        if (this.lowresBackground != null && this.lowresBackground.isEmpty()) {
            return true;
        }

        if (this.hiresBackground != null && this.hiresBackground.isEmpty()) {
            return true;
        }

        if (this.lowresForeground != null && this.lowresForeground.isEmpty()) {
            return true;
        }

        if (this.hiresForeground != null && this.hiresForeground.isEmpty()) {
            return true;
        }

        if (this.glyphs != null && this.glyphs.length > 0) {
            RasterfariGlyphBinding[] glyphs1 = this.glyphs;
            int previousPageId;
            int i = 0;

            for (previousPageId = -1; i < glyphs1.length; ++i) {
                RasterfariGlyphBinding glyph = glyphs1[i];

                if (glyph.getCodebookPageId() != previousPageId) {
                    previousPageId = glyph.getCodebookPageId();
                    CodebookPage codebookPage = this.codebook.page(null, glyph.getCodebookPageId());

                    if (codebookPage.isEmpty() || codebookPage.image == null || codebookPage.image.isEmpty()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public final boolean isValid() {

        if (this.cancelled)
            return false;

        if (this.hasError) {
            return false;
        }

        if (this.cachedIsLoaded)
            return true;

        if (this.glyphs == null || this.glyphs.length == 0) {
            return false;
        }

        boolean hasBackground = this.lowresBackground != null && this.lowresBackground.wouldRender(null) || this.hiresBackground != null && this.hiresBackground.wouldRender(null);

        boolean hasForeground = this.lowresForeground != null && this.lowresForeground.wouldRender(null) || this.hiresForeground != null && this.hiresForeground.wouldRender(null);

        RasterfariGlyphBinding glyph;

        if (!hasBackground || !hasForeground) {
            return false;
        }

        if (this.glyphs.length > 0) {
            RasterfariGlyphBinding[] glyphs1 = this.glyphs;
            int i = 0;

            int previousPageId = -1;
            while (i < glyphs1.length) {

                glyph = glyphs1[i++];

                if (glyph.getCodebookPageId() != previousPageId) {
                    previousPageId = glyph.getCodebookPageId();

                    CodebookPage cpage = codebook.page(null, glyph.getCodebookPageId());

                    if (cpage.isEmpty() || cpage.image == null || !cpage.image.isValid()) {
                        return false;
                    }
                }
            }
        }

        this.cachedIsLoaded = true;

        return true;
    }

    @Override
    public final boolean matches(GL gl) {

        super.matches(gl);

        this.isDirty();
        this.cachedWouldRender = false;

        if (this.hiresBackground != null) {
            this.hiresBackground.matches(gl);
        } else if (this.lowresBackground != null) {
            this.lowresBackground.matches(gl);
        }

        if (this.hiresForeground != null) {
            this.hiresForeground.matches(gl);
        } else if (this.lowresForeground != null) {
            this.lowresForeground.matches(gl);
        }

        if (this.lowresBackground != null) {
            this.lowresBackground.matches(gl);
        }

        if (this.lowresForeground != null) {
            this.lowresForeground.matches(gl);
        }

        if (this.glyphVertexBuffer != null) {
            deleteVertexBuffer(gl);
        }

        this.glyphs = null;
        return true;
    }

    /**
     * Nulling the handle after deletion makes render create and upload a fresh buffer the next
     * time it builds one; invoke also reaches this directly.
     */
    private void deleteVertexBuffer(GL gl) {
        gl.glDeleteBuffers(this.glyphVertexBuffer);
        this.glyphVertexBuffer = null;
    }

    @Override
    public final boolean isDirty() {
        super.isDirty();
        this.cancelled = true;

        if (this.glyphParser != null) {
            this.glyphParser.cancel();
        }

        if (this.lowresBackground != null) {
            this.lowresBackground.isDirty();
        }

        if (this.hiresBackground != null) {
            this.hiresBackground.isDirty();
        }

        if (this.lowresForeground != null) {
            this.lowresForeground.isDirty();
        }

        if (this.hiresForeground != null) {
            this.hiresForeground.isDirty();
        }

        this.cachedWouldRender = false;
        this.cachedIsLoaded = false;

        this.hasError = false;

        this.unused = false;

        return true;
    }

    @Override
    public final void setup(GL gl) {
        super.setup(gl);
        Log.debug("RasterfariImage", "prefetch " + this.toString());

        if (this.wouldRender(null)) {
            return;
        }

        this.glyphParser.startWorking();

        if (this.glyphs != null && this.glyphs.length > 0) {

            RasterfariGlyphBinding[] glyphs1 = this.glyphs;
            int lastTextureId = -1;
            int i = 0;

            while (i < glyphs1.length) {
                RasterfariGlyphBinding glyph = glyphs1[i++];

                if (glyph.getCodebookPageId() != lastTextureId) {
                    lastTextureId = glyph.getCodebookPageId();

                    CodebookPage codebookPage = this.codebook.page(gl, glyph.getCodebookPageId());

                    if (codebookPage != null) {
                        codebookPage.load(gl);
                    }
                }
            }
        }

        if (this.lowresBackground != null) {
            this.lowresBackground.setup(gl);
        }

        if (this.lowresForeground != null) {
            this.lowresForeground.setup(gl);
        }
    }

    @Override
    public final Object getProperty(String name, boolean isgetter, boolean get, boolean set) {
        return switch (name) {
            case "m_retinaGlyphs" -> retinaGlyphs;
            case "toString" -> new LuaMethodRef(this, "toString");
            case "renderImage" -> new LuaMethodRef(this, "renderImage");
            case "m_page_glyph_data_dir" -> pageGlyphDataDir;
            case "rasterfariGlyphParser" -> glyphParser;
            case "m_loading_priority" -> loadingPriority;
            case "m_glyphs" -> glyphs;
            case "m_glyph_vertex_ranges" -> glyphVertexRanges;
            case "m_rendercount" -> renderCount;
            case "m_lowres_background_rendercount" -> lowresBackgroundRenderCount;
            case "m_hires_background_rendercount" -> hiresBackgroundRenderCount;
            case "m_no_glyph_data" -> false;
            case "m_cached_is_loaded" -> cachedIsLoaded;
            case "m_cached_would_render_result" -> cachedWouldRender;
            case "m_cancelled" -> cancelled;
            case "m_error" -> hasError;
            case "m_tile_size" -> tileSize;
            case "m_page_glyph_data_filename" -> pageGlyphDataFilename;
            case "m_glyph_vertexbuffer" -> glyphVertexBuffer;
            case "m_hires_foreground" -> hiresForeground;
            case "m_lowres_foreground" -> lowresForeground;
            case "m_hires_background" -> hiresBackground;
            case "m_lowres_background" -> lowresBackground;
            case "m_codebook" -> codebook;
            case "render" -> new LuaMethodRef(this, "render");
            case "wouldRender" -> new LuaMethodRef(this, "wouldRender");
            case "prefetch" -> new LuaMethodRef(this, "prefetch");
            case "deleteVertexBuffer" -> new LuaMethodRef(this, "deleteVertexBuffer");
            case "abortLoading" -> new LuaMethodRef(this, "abortLoading");
            case "isLoaded" -> new LuaMethodRef(this, "isLoaded");
            case "isLoading" -> new LuaMethodRef(this, "isLoading");
            case "unload" -> new LuaMethodRef(this, "unload");
            case "goesInvisible" -> new LuaMethodRef(this, "goesInvisible");
            default -> super.getProperty(name, isgetter, get, set);
        };
    }

    @Override
    public final double getNumericProperty(String name, boolean get, boolean property) {
        return switch (name) {
            case "m_tile_size" -> tileSize;
            case "m_loading_priority" -> loadingPriority;
            case "m_rendercount" -> renderCount;
            case "m_lowres_background_rendercount" -> lowresBackgroundRenderCount;
            case "m_hires_background_rendercount" -> hiresBackgroundRenderCount;
            default -> super.getNumericProperty(name, get, property);
        };
    }

    @Override
    public final Object invoke(String name, ValueList args) {
        return switch (name) {
            case "renderImage" -> renderLayer((GL) args.get(0), (RenderState) args.get(1), (Rectangle) args.get(2), ValueConverter.toDouble(args.get(3)), ValueConverter.toDouble(args.get(4)), ValueConverter.toBoolean(args.get(5)), (PageImage) args.get(6), ValueConverter.toDouble(args.get(7)));
            case "deleteVertexBuffer" -> {
                deleteVertexBuffer((GL) args.get(0));
                yield null;
            }
            case "wouldRender", "prefetch", "abortLoading", "isLoaded", "isLoading" ->
                    ValueConverter.callMethod(this, name, args);
            case "render", "unload", "goesInvisible", "toString" -> ValueConverter.callMethod(this, name, args);
            default -> super.invoke(name, args);
        };
    }

    @Override
    public final void registerFields(ValueList fields) {
        fields.add("rasterfariGlyphParser");
        fields.add("m_glyph_vertex_ranges");
        fields.add("m_glyph_vertexbuffer");
        fields.add("m_glyphs");
        fields.add("m_loading_priority");
        fields.add("m_rendercount");
        fields.add("m_hires_background_rendercount");
        fields.add("m_lowres_background_rendercount");
        fields.add("m_no_glyph_data");
        fields.add("m_cached_is_loaded");
        fields.add("m_cached_would_render_result");
        fields.add("m_cancelled");
        fields.add("m_error");
        fields.add("m_retinaGlyphs");
        fields.add("m_tile_size");
        fields.add("m_page_glyph_data_filename");
        fields.add("m_page_glyph_data_dir");
        fields.add("m_codebook");
        fields.add("m_hires_foreground");
        fields.add("m_lowres_foreground");
        fields.add("m_hires_background");
        fields.add("m_lowres_background");
        super.registerFields(fields);
    }
}
