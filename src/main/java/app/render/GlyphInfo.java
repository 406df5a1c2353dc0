/*
 * Stores one glyph's rectangle within a codebook page texture as integer position and size;
 * CodebookPage builds one per record while parsing, and scripts read it as pos and size.
 */
package app.render;

public final class GlyphInfo extends ScriptObject
{
    public IntPoint pos,size;

    public GlyphInfo(int x, int y, int sx, int sy)
    {
        this.pos=new IntPoint(x,y);
        this.size=new IntPoint(sx,sy);
    }
    public final String toString()
    {
        return "glyphinfo: " + NumberParser.toText(pos)+" "+NumberParser.toText(size);
    }

public final Object getProperty(final String name, boolean strict, boolean checkOnly, boolean useAccessors) {
    switch(name) {
    case "toString":
        return new LuaMethodRef(this, "toString");
    case "size":
        return this.size;
    case "pos":
        return this.pos;
    default:
        return super.getProperty(name, strict, checkOnly, useAccessors);
    }
}

/**
 * toString is the only method handled here; every other name goes to the superclass.
 */
public final Object invokeMethod(final String name, final ValueList args) {
    if(name.equals("toString")) {
        return this.toString();
    }
    return super.invokeMethod(name, args);
}

public final void declareProperties(ValueList names) {
    names.add("size");
    names.add("pos");
    super.declareProperties(names);
}
}
