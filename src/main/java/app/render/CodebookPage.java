/*
 * Manages one codebook page: a texture image plus a table of glyph rectangles read from a binary
 * description file. The constructor fills the page id into a file name pattern, splits off base
 * name and extension, and creates the SinglePageImage. load is then called repeatedly with a GL
 * context; each call sets up the image and, once the binary loader has data, parses the glyph
 * table. getGlyph and isEmpty only give useful answers after that parse, and the remaining methods
 * let scripts reach fields and methods by string name.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.ByteReader;
import de.syritia.blaetterkatalog.xcore.binding.FileLoaderFactory;
import de.syritia.blaetterkatalog.xcore.binding.GL;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class CodebookPage extends ScriptObject
{
    /**
     * Requested on the first load that passes the filename check, then kept so later calls poll
     * the same pending load instead of starting a new one.
     */
    private ByteReader reader;          // read glyph data
    private GlyphInfo[] glyphInfos;     // glyph position and size

    /**
     * Set by load when the description filename lacks [id]; once set, every later load call logs
     * and returns immediately.
     */
    public boolean error = false;
    /**
     * Keeps the loader-error message to a single log entry, since load keeps being called while
     * the loader stays in error.
     */
    private boolean errorLogged;
    public int pageId;
    private int loadPriority;

    private UrlTemplate descDir = null;
    private String descFilename = "";

    private boolean retinaGlyphs;

    public SinglePageImage image;

    public boolean currentlyUsed;

    public CodebookPage(int page_id, UrlTemplate asset_url, String filename_pattern,
                        UrlTemplate desc_dir, String desc_filename,
                        boolean retina_glyphs, int loading_priority)
    {
        this.errorLogged = false;
        this.pageId = page_id;
        this.loadPriority = loading_priority;
        this.descDir = desc_dir;
        this.descFilename = desc_filename;
        this.retinaGlyphs = retina_glyphs;

        this.image = null;
        this.currentlyUsed = true;

        // insert the page id into the file name pattern
        if(Strings.indexOf(filename_pattern,"[id]",null)<0)
        {
            // Returning here leaves image null, so isEmpty stays true and load skips the image
            // setup step.
            Log.error("RasterfariCodebookPage", "unable to load rasterfari page - cannot insert page in filename_pattern ([id] missing): " + filename_pattern);
            return;
        }

        // Example: pattern "page_[id].jpg" with page_id 7 gives "page_7.jpg", split at the last
        // dot into basename "page_7" and ending "jpg".
        String filename = UrlTemplate.replaceFirst(filename_pattern,"[id]",NumberParser.toText(page_id));
        String basename = Strings.substring(filename,0,Integer.valueOf(Strings.lastIndexOf(filename,".",null)));
        String ending = Strings.substring(filename, Strings.lastIndexOf(filename,".",null)+1, null);

        // Retina glyph pages get a 2048x2048 texture, others 1024x1024.
        int texture_sx = this.retinaGlyphs ? 2048 : 1024;
        int texture_sy = this.retinaGlyphs ? 2048 : 1024;

        image = new SinglePageImage("texture_" + page_id, page_id, texture_sx, texture_sy, basename, ending, asset_url, 1, loading_priority);
    }
    /**
     * Indexes straight into the parsed table, so n must be in 0..count-1 and load must already
     * have parsed the description file.
     */
    public final GlyphInfo getGlyph(int n) { return glyphInfos[n];}
    /**
     * True while the image or the glyph table is missing, and also when the parsed table holds
     * zero glyphs.
     */
    public final boolean isEmpty() { return (image != null && glyphInfos != null) ? (glyphInfos.length == 0) : true; }

    public final void load(GL gl)
    {
        if(error) { Log.error("RasterfariCodebookPage", "load ERROR - stop"); return; }

        // Image setup runs on every call, before the glyph check, and a warning is logged when one
        // setup takes more than 80 ms.
        if(image != null)
        {
            int t1 = GL.getTime();
            image.setup(gl);
            int d = (GL.getTime()-t1);
            if(d > 80)
                Log.warn("Rasterfari", "Load/Bind texture to GPU took " + d + " ms");
        }

        // Once glyphs are parsed the description file is not touched again, so later calls only
        // handle the image.
        if(glyphInfos != null && glyphInfos.length > 0) return;

        if(Strings.indexOf(descFilename,"[id]",null)<0)
        {
            Log.error("RasterfariCodebookPage", "load - invalid filename (id missing) - stop " + descFilename);
            error = true;
            return;
        }
        String filename = UrlTemplate.replaceFirst(descFilename,"[id]",NumberParser.toText(pageId)); // replace file[id]
        if(this.reader == null)
            this.reader = FileLoaderFactory.getFileLoader().loadBinary(filename, loadPriority);

        if(reader.hasError())
        {
            if(!errorLogged) { Log.error("RasterfariCodebookPage", "glyph data loader has error - stop: " + pageId + " :: " + descFilename + " ::: " + NumberParser.toText(image)); errorLogged = true; }
            return;
        }
        // Data still pending: return now and check again on the next call.
        if(!reader.available()) return;

        // Header layout: int32 crc, uint16 version, uint16 page id, then a uint16 glyph count.
        int crc = reader.readInt32();
        int version = reader.readUInt16();
        int page_id = reader.readUInt16();

        int num = reader.readUInt16();
        this.glyphInfos = new GlyphInfo[num];

        // Each record is 12 bytes: uint16 x, y, width and height, then a uint16 patch level and
        // two uint8 patch mask sizes; the last three must be read so the next record starts at the
        // right offset.
        for(int i=0;i<num;i++)
        {
            GlyphInfo g = new GlyphInfo(reader.readUInt16(),reader.readUInt16(),reader.readUInt16(),reader.readUInt16());

            int patch_level = reader.readUInt16();
            int patch_mask_w = reader.readUInt8();
            int patch_mask_h = reader.readUInt8();

            this.glyphInfos[i] = g;
        }

        reader.clear();
    }
    public final int getTextureSizeX()
    {
        // Both texture size getters return 0 when the constructor failed and no image exists.
        return image != null ? image.getSizeX() : 0;
    }
    public final int getTextureSizeY()
    {
        return image != null ? image.getSizeY() : 0;
    }
    public final String toString() { return "CodebookPage " + pageId + "\n"; }

/**
 * Field names return the field's current value; method names return a LuaMethodRef that the script
 * later calls through invokeMethod; any other name goes to the superclass.
 */
public final Object getProperty(final String name, boolean strict, boolean checkOnly, boolean useAccessors) {
    switch(name) {
    case "m_retinaGlyphs":
        return this.retinaGlyphs;
    case "toString":
        return new LuaMethodRef(this, "toString");
    case "m_loading_priority":
        return this.loadPriority;
    case "pageId":
        return new LuaMethodRef(this, "pageId");
    case "m_currently_used":
        return this.currentlyUsed;
    case "codeBookTextureSizeX":
        return new LuaMethodRef(this, "codeBookTextureSizeX");
    case "codeBookTextureSizeY":
        return new LuaMethodRef(this, "codeBookTextureSizeY");
    case "br":
        return this.reader;
    case "load":
        return new LuaMethodRef(this, "load");
    case "setCurrentlyUsed":
        return new LuaMethodRef(this, "setCurrentlyUsed");
    case "empty":
        return new LuaMethodRef(this, "empty");
    case "glyph":
        return new LuaMethodRef(this, "glyph");
    case "hasError":
        return new LuaMethodRef(this, "hasError");
    case "m_errorLogged":
        return this.errorLogged;
    case "m_error":
        return this.error;
    case "m_image":
        return this.image;
    case "isCurrentlyUsed":
        return new LuaMethodRef(this, "isCurrentlyUsed");
    case "pageImage":
        return new LuaMethodRef(this, "pageImage");
    case "m_desc_dir":
        return this.descDir;
    case "m_glyphinfo":
        return this.glyphInfos;
    case "abortLoading":
        return new LuaMethodRef(this, "abortLoading");
    case "m_desc_filename":
        return this.descFilename;
    case "m_page_id":
        return this.pageId;
    default:
        return super.getProperty(name, strict, checkOnly, useAccessors);
    }
}

/**
 * Numeric lookup for the two integer fields, returned as doubles without boxing.
 */
public final double getNumberProperty(String name, boolean strict, boolean checkOnly) {
    switch(name) {
    case "m_loading_priority":
        return (double)this.loadPriority;
    case "m_page_id":
        return (double)this.pageId;
    default:
        return super.getNumberProperty(name, strict, checkOnly);
    }
}

/**
 * Calls with no result (load, setCurrentlyUsed, abortLoading) break out and return null; only
 * unknown names fall through to the superclass.
 */
public final Object invokeMethod(final String name, final ValueList args) {
    boolean unhandled = false;

    switch(name) {
    case "toString":
        return this.toString();
    case "pageId":
        return this.pageId;
    case "codeBookTextureSizeX":
        return this.getTextureSizeX();
    case "codeBookTextureSizeY":
        return this.getTextureSizeY();
    case "load":
        // The first argument must be the GL context; it is cast without a check.
        this.load((GL)args.get(0));
        break;
    case "setCurrentlyUsed":
        this.currentlyUsed = ValueConverter.toBoolean(args.get(0));
        break;
    case "empty":
        return Boolean.valueOf(this.isEmpty());
    case "glyph":
        return this.getGlyph(ValueConverter.toInt(args.get(0)));
    case "hasError":
        return Boolean.valueOf(this.error);
    case "isCurrentlyUsed":
        return Boolean.valueOf(this.currentlyUsed);
    case "pageImage":
        return this.image;
    case "abortLoading":
        break;
    default:
        unhandled = true;
        break;
    }

    return unhandled ? super.invokeMethod(name, args) : null;
}

/**
 * Lists only the data fields, not the method names, before the superclass adds its own.
 */
public final void declareProperties(ValueList names) {
    names.add("m_glyphinfo");
    names.add("m_image");
    names.add("br");
    names.add("m_desc_filename");
    names.add("m_desc_dir");
    names.add("m_loading_priority");
    names.add("m_retinaGlyphs");
    names.add("m_page_id");
    names.add("m_errorLogged");
    names.add("m_error");
    names.add("m_currently_used");
    super.declareProperties(names);
}
}
