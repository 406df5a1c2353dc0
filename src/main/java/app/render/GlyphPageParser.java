/*
 * Turns one page's binary glyph stream into placed glyphs and then into a packed vertex buffer
 * with per-texture draw ranges, exposing fields and methods to a script layer by name.
 * loadGlyphData reads tiles, chunks and glyphs from a ByteReader, places each glyph in page space
 * by tile, and records the codebook page ids it needs. A caller reads those ids through
 * getRequiredCodeBookPages, hands back the pages with setCodebookPages, then calls
 * createVertexBuffer, which looks each glyph up in its page, emits two textured triangles for it
 * and sets done. The error and cancelled flags are checked throughout; once either is set, later
 * steps return without producing output.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.FloatBuffer;
import de.syritia.blaetterkatalog.xcore.binding.GlyphWorker;
import de.syritia.blaetterkatalog.xcore.binding.IntMap;
import de.syritia.blaetterkatalog.xcore.binding.Log;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyphBinding;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyphParserBinding;
import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyphParserMap;

public final class GlyphPageParser extends ScriptObject implements RasterfariGlyphParserBinding {
    private boolean error = false;
    public boolean done = false;
    private boolean cancelled = false;
    private FileLoader fileLoader = null;
    private GlyphWorker glyphWorker = null;
    public RasterfariGlyphBinding[] glyphs = null;
    private boolean codebookPagesAvailable = false;
    private int[] requiredCodeBookPageIds = null;
    private CodebookPage[] codebookPages = null;
    private boolean retinaGlyphs;
    private String glyphResourceUrl;
    private int loadingPriority;
    private int tileSize;
    private int sizeX;
    private int sizeY;
    public FloatBuffer vertexBuffer;
    public ValueList vertexRanges;

    public GlyphPageParser(boolean retinaGlyphs, String glyphResourceUrl, int loadingPriority, int tileSize, int sizeX, int sizeY) {
        this.retinaGlyphs = retinaGlyphs;
        this.glyphResourceUrl = glyphResourceUrl;
        this.loadingPriority = loadingPriority;
        this.tileSize = tileSize;
        this.sizeX = sizeX;
        this.sizeY = sizeY;
    }

    @Override
    public final boolean hasError() {
        return this.error;
    }

    /**
     * Starts loading only once: a second call while a loader is held returns at once. After cancel
     * clears the loader, a new call would start again.
     */
    public final void startWorking() {
        if (this.fileLoader != null) {
            return;
        }
        this.fileLoader = FileLoaderFactory.getFileLoader();
        this.glyphWorker = this.fileLoader.loadPageGlyphs(this);
    }

    /**
     * Marks the parser cancelled and drops the loader and codebook data. Every other step checks
     * the flag, so work already in progress stops at its next check.
     */
    public final void cancel() {
        this.cancelled = true;
        if (this.fileLoader != null) {
            this.fileLoader.cancel();
        }
        this.fileLoader = null;
        this.requiredCodeBookPageIds = null;
        this.codebookPages = null;
    }

    /**
     * Yields null until loadGlyphData has finished without error or cancel. After cancel it also
     * clears the stored ids, so it stays null.
     */
    public final int[] getRequiredCodeBookPages() {
        if (this.cancelled) {
            this.requiredCodeBookPageIds = null;
            return null;
        }
        if (this.requiredCodeBookPageIds != null) {
            return this.requiredCodeBookPageIds;
        }
        return null;
    }

    /**
     * Must precede createVertexBuffer, which logs an error and does nothing while no pages have
     * been set.
     */
    public final void setCodebookPages(CodebookPage[] codebookPages) {
        this.codebookPages = codebookPages;
        this.codebookPagesAvailable = true;
    }

    @Override
    public final String getGlyphResourceUrl() {
        return this.glyphResourceUrl;
    }

    @Override
    public final int getLoadingPriority() {
        return this.loadingPriority;
    }

    /**
     * Reports true once cancelled, so a caller polling for the pages sees the wait as over even
     * though none will arrive.
     */
    @Override
    public final boolean requiredCodebookPagesAvailable() {
        if (this.cancelled) {
            return true;
        }
        return this.codebookPagesAvailable;
    }

    /**
     * Linear scan that skips null entries and returns the first page with a matching id, or null
     * if none matches. Logs an error when called before setCodebookPages.
     */
    private CodebookPage findCodebookPage(int codebookPageId) {
        if (this.cancelled) {
            return null;
        }
        if (!this.codebookPagesAvailable || this.codebookPages == null) {
            Log.error("RasterfariGlyphParser", "invalid state - codebooks missing");
            return null;
        }
        int length = this.codebookPages.length;
        int index = 0;
        while (index < length) {
            int next = index + 1;
            if (this.codebookPages[index] != null && this.codebookPages[index].pageId == codebookPageId) {
                return this.codebookPages[index];
            }
            index = next;
        }
        return null;
    }

    @Override
    public final void loadGlyphData(ByteReader reader) {
        int magic;
        int tileCount;
        RasterfariGlyphParserMap glyphMap;
        int col;
        int row;
        int scale;
        if (this.cancelled) {
            return;
        }
        IntMap idMap = new IntMap();
        // header: magic word followed by six 16-bit fields, the last one being the tile count
        magic = reader.readInt32();
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt16();
        reader.readUInt16();
        tileCount = reader.readUInt16();
        // The header is read in full before the check, so a bad magic value leaves glyphs and the
        // required ids as they were and sets error.
        if (magic != 1347572564) {
            Log.error("RasterfariGlyphParser", "illegal magic word (" + magic + ")");
            this.error = true;
            return;
        }
        glyphMap = new RasterfariGlyphParserMap();
        // col and row are the page-space origin of the current tile. With retina glyphs, scale
        // doubles the width at which tiles wrap to a new row.
        if (!this.retinaGlyphs) {
            col = 0;
            row = 0;
            scale = 1;
        } else {
            col = 0;
            row = 0;
            scale = 2;
        }
        // Each pass reads one tile record. The loop also stops early on cancel or error, and
        // leaves the rest of the stream unread.
        while (!this.cancelled && !this.error && tileCount > 0) {
            int spacer;
            int count;
            tileCount -= 1;
            // A 16-bit field and four 8-bit fields are read only to move past them. The tile's
            // chunk count follows.
            reader.readUInt16();
            reader.readUInt8();
            reader.readUInt8();
            reader.readUInt8();
            reader.readUInt8();
            int chunkCount = reader.readUInt16();
            // A count above 1000 breaks out of the tile loop with error set. The code after the
            // loop then skips publishing glyphs and ids.
            if (chunkCount > 1000) {
                Log.error("RasterfariImage", "invalid chunk count");
                this.error = true;
                break;
            }
            // Render order is counted per tile, across all chunks of that tile, starting again at
            // 0 for the next tile.
            int glyphIndex = 0;
            while (!this.cancelled && !this.error && chunkCount > 0) {
                chunkCount -= 1;
                // Each chunk names one codebook page as its texture id, then how many glyphs that
                // page holds. Every glyph in the chunk is tied to that page.
                int textureId = reader.readUInt16();
                int glyphCount = reader.readUInt16();
                // Out-of-range values return at once, skipping the trailing read and leaving
                // glyphs and the required ids unset.
                if (textureId < 0 || textureId > 1000) {
                    Log.error("RasterfariImage", "parse error - invalid texture_id: " + textureId);
                    this.error = true;
                    return;
                } else if (glyphCount > 100000) {
                    Log.error("RasterfariImage", "parse error - invalid glyph_count: " + glyphCount);
                    this.error = true;
                    return;
                } else {
                    while (!this.cancelled && !this.error && glyphCount > 0) {
                        Glyph glyph = new Glyph();
                        glyph.codebookPageId = textureId;
                        glyph.glyphId = reader.readUInt16();
                        if (glyph.glyphId < 0 || glyph.glyphId > 1000000) {
                            Log.error("RasterfariImage", "parse error - invalid glyph_id: " + glyph.glyphId);
                            this.error = true;
                            return;
                        }
                        glyph.renderOrder = glyphIndex;
                        // The float offset is floored before the tile origin is added. For
                        // example, 12.7 in a tile at col 256 gives x = 268.
                        glyph.position.x = ((int) Math.floor((double) reader.readFloat())) + col;
                        glyph.position.y = ((int) Math.floor((double) reader.readFloat())) + row;
                        // The hash set here is the key glyphMap stores the glyph under.
                        glyph.computeHash();
                        glyphIndex++;
                        glyphCount--;
                        // idMap gathers the page ids of all glyphs. It later becomes the list that
                        // getRequiredCodeBookPages returns.
                        idMap.put(glyph.codebookPageId);
                        glyphMap.set(glyph.hash, glyph);
                    }
                }
            }
            // advance to the next tile, wrapping to a new row at the page width
            col += this.tileSize;
            // Example: tileSize 256, sizeX 1024 and retina scale 2 wrap once col reaches 2048.
            // That happens after eight tiles, so row becomes 256 and col goes back to 0.
            if (col >= this.sizeX * scale) {
                spacer = this.tileSize + row;
                count = 0;
            } else {
                spacer = row;
                count = col;
            }
            row = spacer;
            col = count;
        }
        reader.readByteDebug();
        // Glyphs are published only if the parse finished cleanly. The map is cleared in either
        // case once its sorted array has been taken.
        if (!(this.cancelled || this.error)) {
            this.glyphs = glyphMap.asSortedArray();
        }
        glyphMap.clear();
        if (!(this.cancelled || this.error)) {
            this.requiredCodeBookPageIds = idMap.getList();
        }
    }

    /**
     * Needs glyphs from loadGlyphData and pages from setCodebookPages. On success it fills
     * vertexBuffer and vertexRanges and sets done. Any missing page, empty texture or unknown
     * glyph id sets error and stops without setting done.
     */
    @Override
    public final void createVertexBuffer() {
        double sx;
        int currentTextureID;
        if (!this.error && !this.cancelled) {
            if (!this.codebookPagesAvailable || this.codebookPages == null) {
                Log.error("RasterfariGlyphParser", "invalid state - codebooks missing");
            } else if (this.glyphs != null && this.glyphs.length != 0) {
                // The texture size is taken from the first valid page met. Every later glyph's u
                // and v are divided by that same size.
                sx = -1.0;
                double sy = -1.0;
                // two triangles per glyph, each vertex as u, v, x, y
                double[] flist = (double[]) new double[(this.glyphs.length * 6) << 2];
                int floatIndex = 0;
                // drawn records which glyphs got vertices, so the range pass can count only those.
                boolean[] drawn = new boolean[this.glyphs.length];
                int glyphSlot = 0;
                RasterfariGlyphBinding[] renderGlyphs = this.glyphs;
                for (RasterfariGlyphBinding renderglyph : renderGlyphs) {
                    if (this.error || this.cancelled) {
                        return;
                    }
                    // Pages are found by id for each glyph, and any miss is fatal for the whole
                    // buffer.
                    CodebookPage cb = findCodebookPage(renderglyph.getCodebookPageId());
                    if (cb == null) {
                        Log.error("RasterfariGlyphParser", "fatal error - codebook missing");
                        this.error = true;
                        return;
                    }
                    if (cb.isEmpty() || cb.getTextureSizeX() == 0 || cb.getTextureSizeY() == 0 || cb.image == null) {
                        Log.error("RasterfariGlyphParser", "fatal error - codebook invalid: empty: " + NumberParser.toText(Boolean.valueOf(cb.isEmpty())) + "  imgavail: " + NumberParser.toText(Boolean.valueOf(cb.image != null)) + " x,y: " + cb.getTextureSizeX() + "," + cb.getTextureSizeY());
                        this.error = true;
                        return;
                    }
                    double texwidth = (double) cb.getTextureSizeX();
                    double texheight = (double) cb.getTextureSizeY();
                    if (sx < 0.0d && texwidth > 0.0d && texheight > 0.0d) {
                        sx = texwidth;
                        sy = texheight;
                    }
                    // The page maps the glyph id to its rectangle in the texture. u and v are that
                    // rectangle's corners divided by the texture size: pos.x 64 over width 512
                    // gives u = 0.125.
                    GlyphInfo rasterglyph = cb.getGlyph(renderglyph.getGlyphId());
                    if (rasterglyph == null) {
                        this.error = true;
                        Log.error("RasterfariImage", "FATAL ERROR: glyph " + renderglyph.getGlyphId() + " in codebook " + renderglyph.getCodebookPageId() + " not found");
                        return;
                    }
                    double u = ((((double) rasterglyph.pos.x) + 0.0d) / sx) + 0.0d;
                    double v = ((((double) rasterglyph.pos.y) + 0.0d) / sy) + 0.0d;
                    double u2 = (((double) (rasterglyph.pos.x + rasterglyph.size.x)) + 0.0d) / sx;
                    double v2 = (((double) (rasterglyph.pos.y + rasterglyph.size.y)) + 0.0d) / sy;
                    // x and y are the glyph's page position, and x2 and y2 add the rectangle size,
                    // so each glyph is drawn at its texture size.
                    double x = renderglyph.getPositionX();
                    double y = renderglyph.getPositionY();
                    double x2 = ((double) renderglyph.getPositionX()) + ((double) rasterglyph.size.x);
                    double y2 = ((double) renderglyph.getPositionY()) + ((double) rasterglyph.size.y);
                    // A glyph whose right edge is at or left of 0 gets no vertices.
                    drawn[glyphSlot++] = x2 > 0.0d;
                    if (x2 > 0.0d) {
                        // Vertex order: the first triangle is (x,y), (x2,y), (x,y2), and the
                        // second is (x,y2), (x2,y), (x2,y2), each preceded by its u, v.
                        int floatIndex2 = floatIndex + 1;
                        flist[floatIndex] = u;
                        int floatIndex3 = floatIndex2 + 1;
                        flist[floatIndex2] = v;
                        int floatIndex4 = floatIndex3 + 1;
                        flist[floatIndex3] = x;
                        int floatIndex5 = floatIndex4 + 1;
                        flist[floatIndex4] = y;
                        int floatIndex6 = floatIndex5 + 1;
                        flist[floatIndex5] = u2;
                        int floatIndex7 = floatIndex6 + 1;
                        flist[floatIndex6] = v;
                        int floatIndex8 = floatIndex7 + 1;
                        flist[floatIndex7] = x2;
                        int floatIndex9 = floatIndex8 + 1;
                        flist[floatIndex8] = y;
                        int floatIndex10 = floatIndex9 + 1;
                        flist[floatIndex9] = u;
                        int floatIndex11 = floatIndex10 + 1;
                        flist[floatIndex10] = v2;
                        int floatIndex12 = floatIndex11 + 1;
                        flist[floatIndex11] = x;
                        int floatIndex13 = floatIndex12 + 1;
                        flist[floatIndex12] = y2;
                        int floatIndex14 = floatIndex13 + 1;
                        flist[floatIndex13] = u;
                        int floatIndex15 = floatIndex14 + 1;
                        flist[floatIndex14] = v2;
                        int floatIndex16 = floatIndex15 + 1;
                        flist[floatIndex15] = x;
                        int floatIndex17 = floatIndex16 + 1;
                        flist[floatIndex16] = y2;
                        int floatIndex18 = floatIndex17 + 1;
                        flist[floatIndex17] = u2;
                        int floatIndex19 = floatIndex18 + 1;
                        flist[floatIndex18] = v;
                        int floatIndex20 = floatIndex19 + 1;
                        flist[floatIndex19] = x2;
                        int floatIndex21 = floatIndex20 + 1;
                        flist[floatIndex20] = y;
                        int floatIndex22 = floatIndex21 + 1;
                        flist[floatIndex21] = u2;
                        int floatIndex23 = floatIndex22 + 1;
                        flist[floatIndex22] = v2;
                        int floatIndex24 = floatIndex23 + 1;
                        flist[floatIndex23] = x2;
                        floatIndex = floatIndex24 + 1;
                        flist[floatIndex24] = y2;
                    }
                }
                this.vertexBuffer = new FloatBuffer();
                this.vertexBuffer.setVector(flist);
                this.vertexRanges = new ValueList();
                // group consecutive glyphs sharing a codebook page into one vertex range
                int currentRangeBegin = 0;
                int currentRangePrims = 0;
                // Each TexRange holds a start vertex, a vertex count of 6 per drawn glyph, and a
                // page id. Pages 3, 3, 5 with all glyphs drawn give (0,12,3) and then (12,6,5).
                currentTextureID = this.glyphs[0].getCodebookPageId();
                RasterfariGlyphBinding[] rangeGlyphs = this.glyphs;
                int length = rangeGlyphs.length;
                int i = 0;
                while (i < length) {
                    int next = i + 1;
                    if (!(this.error || this.cancelled)) {
                        RasterfariGlyphBinding rg = rangeGlyphs[i];
                        // At a page change, the open range is closed only if it holds drawn
                        // glyphs, so skipped glyphs create no empty range. Start offsets advance
                        // only by drawn vertices and so match the packed array.
                        if (currentTextureID != rg.getCodebookPageId()) {
                            if (currentRangePrims != 0) {
                                int rangeCount = currentRangePrims * 6;
                                this.vertexRanges.add(new TexRange(currentRangeBegin, rangeCount, currentTextureID));
                                currentRangeBegin += rangeCount;
                                currentRangePrims = 0;
                            }
                            currentTextureID = rg.getCodebookPageId();
                        }
                        if (drawn[i]) {
                            currentRangePrims++;
                        }
                        i = next;
                    } else {
                        return;
                    }
                }
                // Closes the last open range, if it holds any drawn glyph.
                if (currentRangePrims != 0) {
                    this.vertexRanges.add(new TexRange(currentRangeBegin, currentRangePrims * 6, currentTextureID));
                }
                // done is set only here, after both the buffer and the ranges are complete. The
                // script call available reports it.
                this.done = true;
            }
        }
    }

    /**
     * Returns fields under their script-side names, and returns method names as LuaMethodRef
     * objects bound to this parser. Calls through those references are expected to come back
     * through invoke. Unknown names go to the superclass.
     */
    @Override
    public final Object getProperty(String name, boolean selfCall, boolean internal, boolean notFoundAllowed) {
        switch (name) {
            case "m_glyphWorker":
                return this.glyphWorker;
            case "m_fileLoader":
                return this.fileLoader;
            case "_codebookPagesAvailable":
                return this.codebookPagesAvailable;
            case "_codebookPages":
                return this.codebookPages;
            case "_requiredCodeBookPageIds":
                return this.requiredCodeBookPageIds;
            case "vboBuffer":
                return this.vertexBuffer;
            case "m_glyph_vertex_ranges":
                return this.vertexRanges;
            case "m_glyphs":
                return this.glyphs;
            case "byteReader":
                return null;
            case "m_size_y":
                return Integer.valueOf(this.sizeY);
            case "m_size_x":
                return Integer.valueOf(this.sizeX);
            case "m_tile_size":
                return Integer.valueOf(this.tileSize);
            case "m_retinaGlyphs":
                return Boolean.valueOf(this.retinaGlyphs);
            case "m_loading_priority":
                return Integer.valueOf(this.loadingPriority);
            case "m_page_glyph_data_filename":
                return this.glyphResourceUrl;
            case "m_cancelled":
                return Boolean.valueOf(this.cancelled);
            case "m_done":
                return Boolean.valueOf(this.done);
            case "m_error":
                return Boolean.valueOf(this.error);
            case "createVertexBuffer":
                return new LuaMethodRef(this, "createVertexBuffer");
            case "getVertexRanges":
                return new LuaMethodRef(this, "getVertexRanges");
            case "getVBOBuffer":
                return new LuaMethodRef(this, "getVBOBuffer");
            case "getRequiredCodeBookPages":
                return new LuaMethodRef(this, "getRequiredCodeBookPages");
            case "findCodebookPage":
                return new LuaMethodRef(this, "findCodebookPage");
            case "setCodebookPages":
                return new LuaMethodRef(this, "setCodebookPages");
            case "available":
                return new LuaMethodRef(this, "available");
            case "getLoadingPriority":
                return new LuaMethodRef(this, "getLoadingPriority");
            case "getGlyphResourceUrl":
                return new LuaMethodRef(this, "getGlyphResourceUrl");
            case "handleMissingForeground":
                return new LuaMethodRef(this, "handleMissingForeground");
            case "handleMissingBackground":
                return new LuaMethodRef(this, "handleMissingBackground");
            case "requiredCodebookPagesAvailable":
                return new LuaMethodRef(this, "requiredCodebookPagesAvailable");
            case "getGlyphs":
                return new LuaMethodRef(this, "getGlyphs");
            case "hasError":
                return new LuaMethodRef(this, "hasError");
            case "startWorking":
                return new LuaMethodRef(this, "startWorking");
            case "loadGlyphData":
                return new LuaMethodRef(this, "loadGlyphData");
            case "cancel":
                return new LuaMethodRef(this, "cancel");
            default:
        }
        return super.getProperty(name, selfCall, internal, notFoundAllowed);
    }

    /**
     * Returns the four integer settings as doubles, letting number reads skip boxing. Every other
     * name goes to the superclass.
     */
    @Override
    public final double getNumberProperty(String name, boolean selfCall, boolean internal) {
        switch (name) {
            case "m_size_y":
                return (double) this.sizeY;
            case "m_size_x":
                return (double) this.sizeX;
            case "m_tile_size":
                return (double) this.tileSize;
            case "m_loading_priority":
                return (double) this.loadingPriority;
            default:
                return super.getNumberProperty(name, selfCall, internal);
        }
    }

    /**
     * Dispatches script calls by name. Methods without a result return null, as do the two
     * handleMissing names, which do nothing. Unknown names go to the superclass.
     */
    @Override
    public final Object invoke(String name, ValueList args) {
        boolean supercall = false;
        switch (name) {
            case "loadGlyphData":
                loadGlyphData((ByteReader) args.get(0));
                break;
            case "getLoadingPriority":
                return getLoadingPriority();
            case "cancel":
                cancel();
                break;
            case "available":
                return Boolean.valueOf(this.done);
            case "requiredCodebookPagesAvailable":
                return requiredCodebookPagesAvailable();
            case "setCodebookPages":
                setCodebookPages((CodebookPage[]) args.get(0));
                break;
            case "handleMissingForeground":
            case "handleMissingBackground":
                break;
            case "getVBOBuffer":
                return this.vertexBuffer;
            case "findCodebookPage":
                return findCodebookPage(ValueConverter.toInt(args.get(0)));
            case "createVertexBuffer":
                createVertexBuffer();
                break;
            case "getVertexRanges":
                return this.vertexRanges;
            case "hasError":
                return Boolean.valueOf(hasError());
            case "getGlyphs":
                return this.glyphs;
            case "getRequiredCodeBookPages":
                return getRequiredCodeBookPages();
            case "getGlyphResourceUrl":
                return getGlyphResourceUrl();
            case "startWorking":
                startWorking();
                break;
            default:
                supercall = true;
                break;
        }
        if (supercall) {
            return super.invoke(name, args);
        }
        return null;
    }

    /**
     * Lists the field names that getProperty exposes, but none of the method names, then adds the
     * superclass keys.
     */
    @Override
    public final void collectKeys(ValueList keys) {
        keys.add("m_glyphWorker");
        keys.add("m_fileLoader");
        keys.add("_codebookPagesAvailable");
        keys.add("_codebookPages");
        keys.add("_requiredCodeBookPageIds");
        keys.add("vboBuffer");
        keys.add("m_glyph_vertex_ranges");
        keys.add("m_glyphs");
        keys.add("byteReader");
        keys.add("m_size_y");
        keys.add("m_size_x");
        keys.add("m_tile_size");
        keys.add("m_retinaGlyphs");
        keys.add("m_loading_priority");
        keys.add("m_page_glyph_data_filename");
        keys.add("m_cancelled");
        keys.add("m_done");
        keys.add("m_error");
        super.collectKeys(keys);
    }
}
