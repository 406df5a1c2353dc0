/*
 * Describes one detail level of pages rendered from PDF documents. It builds page URLs from the
 * path, filename pattern, page name and optional extension. createResourceForPage turns a
 * PageModel into a PdfTiledPageImage sized by the level's expected page size and tile size, then
 * finishes it with createAddOverlay. When the configuration says PDF rendering is not possible, no
 * page image is created and null is returned.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.Log;

public final class PdfImageDescription extends TiledImageDescription {
  private boolean wantRetina;

  public PdfImageDescription(int detailLevel, String name, int imageSizeX, int imageSizeY, String textureDir, String textureFilenamePattern, String textureExtension, String descFilenamePattern, int loadingPriority, boolean wantRetina, int factor) {
    super();
    // initialize runs first, so the assignments below overwrite whatever it stored for path, filename,
    // extension and nonBackofficeTypePath.
    initialize(this, detailLevel, name, imageSizeX, imageSizeY, textureDir, loadingPriority, 4);
    this.wantRetina = wantRetina;
    this.path = textureDir;
    this.filename = textureFilenamePattern;
    this.extension = textureExtension;
    nonBackofficeTypePath = null;
  }

  @Override
  public final String toString() {
    return "PDFImageDescription Level: " + detailLevel + " with path: " + path + "  name:" + filename + " and tile_size: " + tileSize;
  }

  @Override
  public final String resolveUrl(String pageName) {
    // Example: path pdf/, filename doc_, page name 12 and extension pdf give pdf/doc_12.pdf; a
    // null extension leaves pdf/doc_12.
    String uri = path + filename + pageName;
    return new StringBuilder().append(uri).append(extension != null ? "." + extension : "").toString();
  }

  @Override
  public final Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch (name) {
      case "createResourceForPage":
        return new LuaMethodRef(this, "createResourceForPage");
      case "m_want_retina":
        return this.wantRetina;
      case "getResourceUri":
        return new LuaMethodRef(this, "getResourceUri");
      case "toString":
        return new LuaMethodRef(this, "toString");
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  @Override
  public final void registerFields(ValueList fieldNames) {
    fieldNames.add((Object) "m_want_retina");
    super.registerFields(fieldNames);
  }

  @Override
  public final PageImage createResourceForPage(PageModel request) {
    if (!Application.getConfig().getPDFRenderPossible()) {
      return null;
    }

    // A new UrlTemplate fills the data directory argument, while the PDF location travels in
    // pagePath.
    UrlTemplate unusedDir = new UrlTemplate();

    // The page index becomes the image's page id, while the page number string is what names the
    // file.
    int pageNumber = request.pageIndex;
    String pageName = request.pageNumber;
    // This is the same string as resolveUrl without the extension; the extension is handed
    // over separately.
    String pagePath = path + filename + pageName;

    Log.debug("PDF", "create resources for PDF page " + pageNumber + " - " + pageName + " : " + pagePath);

    // With wantRetina, the tiled image doubles the page size and tile size it is given here.
    PageImage pageImage = new PdfTiledPageImage(
        name,
        pageNumber,                                  // Seitennummer
        expectedSizeX,                               // Seitengroesse x
        expectedSizeY,                               // Seitengroesse y
        tileSize,                                    // Kachelgroesse
        this.wantRetina,                              // Retina?
        pagePath,                                     // PDF Dokument
        extension,
        unusedDir,
        loadingPriority                              // Prioritaet zum Laden
    );
    // The caller receives whatever createAddOverlay returns for this request and page image.
    return this.createAddOverlay(request, pageImage);
  }
}
