package de.syritia.blaetterkatalog.xcore.binding;

/**
 * What the file loader needs of a page's glyph parser: where its glyph file is, how urgent it is,
 * and the steps it drives once the file's bytes are there.
 */
public interface RasterfariGlyphParserBinding {

    String getGlyphResourceUrl();

    int getLoadingPriority();

    void loadGlyphData(ByteReader reader);

    boolean hasError();

    boolean requiredCodebookPagesAvailable();

    void createVertexBuffer();
}
