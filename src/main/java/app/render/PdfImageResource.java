/*
 * An image resource whose bitmap is rendered from one tile of a PDF page instead of being read
 * from an image file. The constructor runs the inherited ImageResource.init, then stores the tile
 * origin, the tile size and the full page size. loadBitmap hands these unchanged to the file
 * loader's loadPDFTile. Scripts can read the same five values under m_ names through getProperty
 * and getNumericProperty.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Bitmap;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class PdfImageResource extends ImageResource {
  private int posX;
  private int posY;
  private int tileSize;
  private int pageWidth;
  private int pageHeight;

  public PdfImageResource(String baseResourceName, String suffix, UrlTemplate dataDir, int loadingPriority, int scale, int posX, int posY, int tileSize, int pageWidth, int pageHeight) {
    super();
    ImageResource.init(this, baseResourceName, suffix, dataDir, loadingPriority, scale);
    this.posX = posX;
    this.posY = posY;
    this.tileSize = tileSize;
    this.pageWidth = pageWidth;
    this.pageHeight = pageHeight;
  }

  @Override
  public final Bitmap loadBitmap(String imageUri, int level) {
    Log.debug("PDF", "PDFImageResource");
    // fileLoader is an inherited field; without it, the load is logged as a state error and yields
    // null, which callers must treat as no bitmap.
    if(this.fileLoader == null) {
      Log.error("ImageResource", "loadBitmap state error - no fileloader");
      return null;
    }
    Log.debug("PDF", "loadBitmapFromPDF: " + imageUri + " x: " + posX + " y:" + posY + " tilesize:" + tileSize + " width:" + pageWidth + " height:" + pageHeight);
    // The URI and level pass through unchanged, followed by posX, posY, tileSize, pageWidth and
    // pageHeight in that order.
    return this.fileLoader.loadPDFTile(imageUri, level, posX, posY, tileSize, pageWidth, pageHeight);
  }

  @Override
  public final Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch(name) {
      case "m_tilesize":
        return this.tileSize;
      case "m_posx":
        return this.posX;
      case "m_posy":
        return this.posY;
      case "loadBitmap":
        return new LuaMethodRef(this, "loadBitmap");
      case "m_pageheight":
        return this.pageHeight;
      case "m_pagewidth":
        return this.pageWidth;
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  /**
   * Serves the same five values as getProperty, as doubles.
   */
  @Override
  public final double getNumericProperty(String name, boolean exact, boolean inherited) {
    switch(name) {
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

  /**
   * Adds the five tile field names before the inherited ones.
   */
  @Override
  public final void registerFields(ValueList fieldNames) {
    fieldNames.add((Object) "m_pageheight");
    fieldNames.add((Object) "m_pagewidth");
    fieldNames.add((Object) "m_tilesize");
    fieldNames.add((Object) "m_posy");
    fieldNames.add((Object) "m_posx");
    super.registerFields(fieldNames);
  }
}
