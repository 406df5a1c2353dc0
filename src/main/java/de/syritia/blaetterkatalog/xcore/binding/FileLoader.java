/*
 * Declares loads of strings, binary data, bitmaps, PDF tiles and page glyphs, each returning a
 * wrapper whose state describes the outcome, plus cancel().
 */
package de.syritia.blaetterkatalog.xcore.binding;

public interface FileLoader {

    StringReader loadString(String URL, int offlineTimeout);

    StringReader loadStringAsPost(String URL, int offlineTimeout);

    ByteReader loadBinary(String URL, int offlineTimeout);

    Bitmap loadBitmap(String URL, int offlineTimeout);

    void cancel();

    GlyphWorker loadPageGlyphs(RasterfariGlyphParserBinding rawDataParser);

    /**
     * Bitmap treats a return of 0 as no known error for the URL.
     */
    int getErrorCodeForUrl(String url);

    Bitmap loadPDFTile(String path, int page, int startX, int startY, int width, int height, int realWidth);
}
