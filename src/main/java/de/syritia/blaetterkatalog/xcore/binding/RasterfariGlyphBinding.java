package de.syritia.blaetterkatalog.xcore.binding;

/**
 * One glyph placed on a page: which glyph of which codebook page, where, and in which order it is
 * drawn.
 */
public interface RasterfariGlyphBinding {

    int getCodebookPageId();

    int getRenderOrder();

    int getGlyphId();

    double getPositionX();

    double getPositionY();
}
