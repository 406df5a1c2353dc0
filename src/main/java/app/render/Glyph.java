/*
 * Holds one placed glyph: the codebook page and glyph id it comes from, its position and its
 * render order. Scripts read the fields by name, call calcHash to build a string key from page, id
 * and truncated position, and call equals to compare two glyphs with a position tolerance. Typed
 * getters serve the binding interface the class implements.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.RasterfariGlyphBinding;

public final class Glyph extends ScriptObject implements RasterfariGlyphBinding
{
    public Vector2D position;
    public int codebookPageId, glyphId, renderOrder;
    public String hash;

    public Glyph()
    {
        this.position = new Vector2D(0,0);
    }

    // builds the hash key from page id, glyph id and integer position
    public final void computeHash()
    {
        // Coordinates are cast to int, which truncates toward zero: page 3, glyph 12 at (10.7,
        // -4.2) gives "3.12.10.-4".
        hash = this.codebookPageId + "." + this.glyphId + "." + ((int)this.position.x) + "." + ((int)this.position.y);
    }

    public final int getRenderOrder() { return renderOrder; }
    public final int getCodebookPageId() { return codebookPageId; }
    public final int getGlyphId() { return glyphId; }
    public final double getPositionX() { return position.x; }
    public final double getPositionY() { return position.y; }

    public final String toString()
    {
        return "glyph: " + codebookPageId + " " + glyphId + " " + renderOrder + " " + NumberParser.toText(position);
    }

/**
 * Field names return values and method names return a LuaMethodRef for a later invokeMethod call;
 * unknown names go to the superclass.
 */
public final Object getProperty(final String name, boolean strict, boolean checkOnly, boolean useAccessors) {
    switch(name) {
    case "toString":
        return new LuaMethodRef(this, "toString");
    case "equals":
        return new LuaMethodRef(this, "equals");
    case "glyph_id":
        return this.glyphId;
    case "getCodebookPageId":
        return new LuaMethodRef(this, "getCodebookPageId");
    case "calcHash":
        return new LuaMethodRef(this, "calcHash");
    case "hash":
        return this.hash;
    case "position":
        return this.position;
    case "render_order":
        return this.renderOrder;
    case "getGlyphId":
        return new LuaMethodRef(this, "getGlyphId");
    case "codebook_page_id":
        return this.codebookPageId;
    case "getPositionX":
        return new LuaMethodRef(this, "getPositionX");
    case "getPositionY":
        return new LuaMethodRef(this, "getPositionY");
    case "getRenderOrder":
        return new LuaMethodRef(this, "getRenderOrder");
    default:
        return super.getProperty(name, strict, checkOnly, useAccessors);
    }
}

/**
 * Numeric lookup for the three integer fields; position is only reachable through getProperty.
 */
public final double getNumberProperty(String name, boolean strict, boolean checkOnly) {
    switch(name) {
    case "glyph_id":
        return (double)this.glyphId;
    case "render_order":
        return (double)this.renderOrder;
    case "codebook_page_id":
        return (double)this.codebookPageId;
    default:
        return super.getNumberProperty(name, strict, checkOnly);
    }
}

/**
 * calcHash returns null, so callers read the hash property afterwards.
 */
public final Object invokeMethod(final String name, final ValueList args) {
    boolean unhandled = false;

    switch(name) {
    case "toString":
        return this.toString();
    case "equals":
        // glyphs match when page and id agree and positions differ by less than 2
        Glyph other = (Glyph)args.get(0);
        // The argument must be a Glyph. Example: (5.0, 5.0) matches (6.9, 3.1), but not (7.0,
        // 5.0), since a difference of exactly 2 is not below 2.
        return Boolean.valueOf(this.codebookPageId == other.codebookPageId && this.glyphId == other.glyphId && Math.abs(this.position.x - other.position.x) < 2.0D && Math.abs(this.position.y - other.position.y) < 2.0D);
    case "getCodebookPageId":
        return this.getCodebookPageId();
    case "calcHash":
        this.computeHash();
        break;
    case "getGlyphId":
        return this.getGlyphId();
    case "getPositionX":
        return this.getPositionX();
    case "getPositionY":
        return this.getPositionY();
    case "getRenderOrder":
        return this.getRenderOrder();
    default:
        unhandled = true;
        break;
    }

    return unhandled ? super.invokeMethod(name, args) : null;
}

/**
 * Lists only the data fields, not the method names.
 */
public final void declareProperties(ValueList names) {
    names.add("hash");
    names.add("position");
    names.add("render_order");
    names.add("glyph_id");
    names.add("codebook_page_id");
    super.declareProperties(names);
}
}
