package de.syritia.blaetterkatalog.xcore.binding;

/**
 * Stands for a glyph file being loaded and parsed, as FileLoader.loadPageGlyphs hands it back; the
 * work itself reports to the parser.
 */
public class GlyphWorker {
}
