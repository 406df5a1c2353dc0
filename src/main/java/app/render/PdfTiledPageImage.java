/*
 * A tiled page image for PDF pages. When retina output is wanted, it doubles the page size and
 * tile size before handing them to TiledPageImage.initialize. createTile makes every tile a
 * PdfSinglePageImage that knows its position, its tile size and the whole page size.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class PdfTiledPageImage extends TiledPageImage {
  private String extension;
  private boolean wantRetina;
  private double renderScale;

  public PdfTiledPageImage(String name, int pageId, int sizeX, int sizeY, int tileSize, boolean wantRetina, String path, String extension, UrlTemplate dataDir, int loadingPriority) {
    super();
    this.extension = extension;
    this.wantRetina = wantRetina;

    // The factor is 2.0 with wantRetina and 1.0 otherwise; under retina, a 600 x 800 page with
    // tiles of 256 becomes 1200 x 1600 with tiles of 512.
    this.renderScale = 1.0;
    if (this.wantRetina) {
      this.renderScale = 2.0;
    }

    // The int cast truncates, which loses nothing for whole pixel sizes multiplied by 1.0 or 2.0.
    int newSizeX = (int) (sizeX * this.renderScale);
    int newSizeY = (int) (sizeY * this.renderScale);
    int newTileSize = (int) (tileSize * this.renderScale);
    Log.debug("PDFTiledPageImage", "Retina: " + NumberParser.toText(wantRetina) + "  " + sizeX + "x" + sizeY + ":" + tileSize + " -> " + newSizeX + "x" + newSizeY + ":" + newTileSize);

    // only the sizes are scaled; the render scale passed on stays 1
    this.renderScale = 1.0;

    TiledPageImage.initialize(this, name, pageId, newSizeX, newSizeY, newTileSize, this.renderScale, path, extension, dataDir, loadingPriority);
  }

  @Override
  public final Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch(name) {
      case "m_extension":
        return this.extension;
      case "m_want_retina":
        return this.wantRetina;
      case "m_render_scale":
        return this.renderScale;
      case "createSinglePageImage":
        return new LuaMethodRef(this, "createSinglePageImage");
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  @Override
  public final double getNumericProperty(String name, boolean exact, boolean inherited) {
    // After construction the stored scale is always 1.0, so this lookup returns 1.0.
    if (name.equals("m_render_scale")) {
      return this.renderScale;
    }
    return super.getNumericProperty(name, exact, inherited);
  }

  @Override
  public final void registerFields(ValueList fieldNames) {
    fieldNames.add((Object) "m_extension");
    fieldNames.add((Object) "m_render_scale");
    fieldNames.add((Object) "m_want_retina");
    super.registerFields(fieldNames);
  }

  /**
   * The tile index serves as the tile's page id, the dataDir string becomes the tile's path, and
   * the textureDir template becomes its data directory. getSizeX and getSizeY supply the whole
   * page size as this image reports it.
   */
  @Override
  public final SinglePageImage createTile(String name, int tileIdx, int imageSizeX, int imageSizeY, int posX, int posY, int tileSize, String dataDir, UrlTemplate textureDir, int loadingPriority) {
    SinglePageImage result = new PdfSinglePageImage(name, tileIdx, imageSizeX, imageSizeY, dataDir, this.extension, textureDir, 0, loadingPriority, posX, posY, tileSize, this.getSizeX(), this.getSizeY());
    return result;
  }
}
