/*
 * One tile of a PDF page as a single-page image. The constructor stores the tile's position and
 * size and the full page size, then runs SinglePageImage.initialize. createImageResource builds a
 * PdfImageResource carrying those values, so the tile's bitmap comes from rendering the PDF. The
 * five values can be read from script under m_ names, as objects or as numbers.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class PdfSinglePageImage extends SinglePageImage {
  private int posX;
  private int posY;
  private int tileSize;
  private int pageWidth;
  private int pageHeight;

  public PdfSinglePageImage(String name, int pageId, int sizeX, int sizeY, String path, String extension, UrlTemplate dataDir, int errorArea, int loadingPriority, int posX, int posY, int tileSize, int pageWidth, int pageHeight) {
    super();
    Log.debug("PDF", "PDFSinglePageImage sizeX:" + sizeX + " sizeY:" + sizeY + " x:" + posX + " y:" + posY + " tilesize:" + tileSize + " width:" + pageWidth + " height:" + pageHeight);
    // The tile fields are assigned before initialize runs, so any override reached from inside
    // initialize, such as createImageResource, already sees them.
    this.posX = posX;
    this.posY = posY;
    this.tileSize = tileSize;
    this.pageWidth = pageWidth;
    this.pageHeight = pageHeight;
    SinglePageImage.initialize(this, name, pageId, sizeX, sizeY, path, extension, dataDir, 0, loadingPriority);
  }

  @Override
  public final Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch (name) {
      case "m_tilesize":
        return this.tileSize;
      case "createImageResource":
        return new LuaMethodRef(this, "createImageResource");
      case "m_posx":
        return this.posX;
      case "m_posy":
        return this.posY;
      case "m_pageheight":
        return this.pageHeight;
      case "m_pagewidth":
        return this.pageWidth;
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  /**
   * Same five values as getProperty, as doubles.
   */
  @Override
  public final double getNumericProperty(String name, boolean exact, boolean inherited) {
    switch (name) {
      case "m_tilesize":
        return this.tileSize;
      case "m_posx":
        return this.posX;
      case "m_posy":
        return this.posY;
      case "m_pageheight":
        return this.pageHeight;
      case "m_pagewidth":
        return this.pageWidth;
    }
    return super.getNumericProperty(name, exact, inherited);
  }

  @Override
  public final void registerFields(ValueList fieldNames) {
    fieldNames.add((Object) "m_pageheight");
    fieldNames.add((Object) "m_pagewidth");
    fieldNames.add((Object) "m_tilesize");
    fieldNames.add((Object) "m_posy");
    fieldNames.add((Object) "m_posx");
    super.registerFields(fieldNames);
  }

  /**
   * Each call builds a new PdfImageResource from the given path, pattern, directory and numbers,
   * followed by this tile's origin, tile size and page size.
   */
  @Override
  public final ImageResource createImageResource(String path, String filenamePattern, UrlTemplate dataDir, int errorArea, int loadingPriority) {
    PdfImageResource resource = new PdfImageResource(path, filenamePattern, dataDir, errorArea, loadingPriority, this.posX, this.posY, this.tileSize, this.pageWidth, this.pageHeight);
    return resource;
  }
}
