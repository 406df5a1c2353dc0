/*
 * Caches CodebookPage objects in a list ordered by most recent request, each created with the
 * cache's shared texture and description settings. page looks a page up by id and replaces one
 * flagged with an error. It marks a found page as used, moves it to the front, and loads it when a
 * GL context is given. The used flag only means something when calls run in this order:
 * resetUsedTexturesMarker, then page for every page still needed, then
 * removeUnusedTexturesFromCache, which trims unused pages from the end of the list.
 */
package app.render;

import de.syritia.blaetterkatalog.xcore.Application;
import de.syritia.blaetterkatalog.xcore.binding.GL;

public final class PageTextureCache extends ScriptObject {
  /**
   * The front holds the most recently requested page. page only adds an id after pageForId found
   * none, so each id appears at most once.
   */
  private ValueList pages;
  private boolean retinaGlyphs;
  private UrlTemplate textureDir;
  private String textureFilenamePattern;
  private UrlTemplate descDir;
  private String descFilenamePattern;
  private int loadingPriority;

  public PageTextureCache(boolean retinaGlyphs, UrlTemplate textureDir, String textureFilenamePattern, UrlTemplate descDir, String descFilenamePattern, int loadingPriority) {
    this.retinaGlyphs = retinaGlyphs;
    this.textureDir = textureDir;
    this.textureFilenamePattern = textureFilenamePattern;
    this.descDir = descDir;
    this.descFilenamePattern = descFilenamePattern;
    this.loadingPriority = loadingPriority;
    this.pages = new ValueList();
  }

  @Override
  public final Object getProperty(String name, boolean exact, boolean inherited, boolean hidden) {
    switch (name) {
      case "m_texture_filename_pattern":
        return this.textureFilenamePattern;
      case "m_texture_dir":
        return this.textureDir;
      case "m_desc_dir":
        return this.descDir;
      case "page_for_id":
        return new LuaMethodRef(this, "page_for_id");
      case "m_pages":
        return this.pages;
      case "removeUnusedTexturesFromCache":
        return new LuaMethodRef(this, "removeUnusedTexturesFromCache");
      case "m_desc_filename_pattern":
        return this.descFilenamePattern;
      case "m_loading_priority":
        return this.loadingPriority;
      case "resetUsedTexturesMarker":
        return new LuaMethodRef(this, "resetUsedTexturesMarker");
      case "page":
        return new LuaMethodRef(this, "page");
      case "m_retinaGlyphs":
        return this.retinaGlyphs;
    }
    return super.getProperty(name, exact, inherited, hidden);
  }

  @Override
  public final void registerFields(ValueList fieldNames) {
    fieldNames.add((Object) "m_pages");
    fieldNames.add((Object) "m_loading_priority");
    fieldNames.add((Object) "m_desc_filename_pattern");
    fieldNames.add((Object) "m_desc_dir");
    fieldNames.add((Object) "m_texture_filename_pattern");
    fieldNames.add((Object) "m_texture_dir");
    fieldNames.add((Object) "m_retinaGlyphs");
    super.registerFields(fieldNames);
  }

  @Override
  public final Object invoke(String method, ValueList args) {
    switch (method) {
      case "resetUsedTexturesMarker":
        this.resetUsedTexturesMarker();
        return null;
      case "removeUnusedTexturesFromCache":
        this.removeUnusedTexturesFromCache();
        return null;
      case "page_for_id":
        return this.pageForId(ValueConverter.toInt(args.get(0)));
      case "page":
        return this.page((GL) args.get(0), ValueConverter.toInt(args.get(1)));
    }
    return super.invoke(method, args);
  }

  @Override
  public final double getNumericProperty(String name, boolean exact, boolean inherited) {
    switch (name) {
      case "m_loading_priority":
        return this.loadingPriority;
    }
    return super.getNumericProperty(name, exact, inherited);
  }

  public final void resetUsedTexturesMarker() {
    int pageCount = this.pages.length;
    int i = 0;
    while (i < pageCount) {
      CodebookPage page = (CodebookPage) this.pages.get(i);
      page.currentlyUsed = false;
      i++;
    }
  }

  public final void removeUnusedTexturesFromCache() {
    int maxTextures = Application.getConfig().getMaxTexturesInCache();
    int pageCount = this.pages.length;
    // Trimming runs only when the configured maximum is above 1 and the list is longer than it; a
    // maximum of 0 or 1 turns trimming off.
    if (maxTextures > 1 && pageCount > maxTextures) {
      int i = 0;
      // The loop makes pageCount - maxTextures checks, always on the current last page. An unused
      // last page is popped, but a used one stays and is checked again, so it stops any further
      // removal. With a maximum of 3 and 5 pages, two unused tail pages are both removed; if the
      // last page is used, none are.
      int pagesToRemove = pageCount - maxTextures;
      while (i < pagesToRemove) {
        i++;
        int lastIndex = this.pages.length - 1;
        CodebookPage page = (CodebookPage) this.pages.get(lastIndex);
        if (!page.currentlyUsed) {
          this.pages.pop();
        }
      }
    }
  }

  public final CodebookPage page(GL gl, int pageId) {
    CodebookPage page = this.pageForId(pageId);
    // A page flagged with an error is dropped so that a fresh CodebookPage is built for the same
    // id below.
    if(page != null && page.error) {
      this.pages.remove(page);
      page = null;
    }
    // the most recently requested page is moved to the front, unused pages are dropped from the end
    if(page != null) {
      page.currentlyUsed = true;
      this.pages.remove(page);
      this.pages.unshift(page);
    } else {
      // New pages take the cache-wide directories, filename patterns, retina flag and loading
      // priority.
      page = new CodebookPage(pageId, this.textureDir, this.textureFilenamePattern, this.descDir, this.descFilenamePattern, this.retinaGlyphs, this.loadingPriority);
      this.pages.unshift(page);
    }

    // With a null gl, the page is found or created and reordered but not loaded.
    if(gl != null) {
      page.load(gl);
    }

    return page;
  }

  /**
   * Linear search from the front; returns null when no page has the id.
   */
  private CodebookPage pageForId(int pageId) {
    ValueList pages = this.pages;
    int pageCount = pages.length;
    int i = 0;
    while (i < pageCount) {
      CodebookPage page = (CodebookPage) pages.get(i);
      i++;
      if(page.pageId == pageId) {
        return page;
      }
    }
    return null;
  }
}
