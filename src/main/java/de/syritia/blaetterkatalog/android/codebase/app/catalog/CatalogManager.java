package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Class managing the catalog storage. A catalog holds page data, including notes.
 */

public class CatalogManager
{

  /* Reference to our catalog store */
  private final CatalogStore store;

  /* Reference to our event bus */
  private final com.squareup.otto.Bus bus;

  /* The logical catalog */
  private Catalog catalog;

  /* Name of the catalog */
  private String catalogName;

  /**
   * Create a new CatalogManager.
   *
   * @param store the {@link CatalogStore} to be used.
   * @param bus the event bus to post changes to.
   */
  public CatalogManager(CatalogStore store, com.squareup.otto.Bus bus)
  {
    this.store = store;
    this.bus = bus;
  }

  /**
   * Set the name of the catalog.
   *
   * @param catalogName the name of the catalog
   */
  public void setCatalogName(String catalogName)
  {
    // Dropping the cached catalog makes the next access load the catalog stored under the new
    // name.
    this.catalog = null;
    this.catalogName = catalogName;
  }

  /**
   * Get a list of pages contained in the managed catalog.
   *
   * @return the list of pages
   */
  public List<PageEntry> getPages()
  {
    // Never returns null. When the catalog has no pages, an empty list is returned instead.
    // Otherwise this is the catalog's own list, not a copy.
    loadCatalog();
    return catalog.getPages() == null ? Collections.<PageEntry>emptyList() : catalog.getPages();
  }

  /**
   * Save a page to the catalog. If the page already exists, it will be replaced by the new page.
   *
   * @param page the page to save
   */
  public void savePage(PageEntry page)
  {
    loadCatalog();

    List<PageEntry> pageList = catalog.getPages();
    boolean saved = false;

    // A newly created catalog has no page list yet.
    if (pageList == null) {
      pageList = new ArrayList<>();
      catalog.setPages(pageList);
    }

    // Entries match by pageId. Only the first match is replaced, and it is replaced in place
    // without re-sorting.
    for (int i = 0, maxI = pageList.size(); i < maxI; i++) {
      PageEntry entry = pageList.get(i);

      if (entry.pageId.equals(page.pageId)) {
        pageList.set(i, page);
        saved = true;
        break;
      }
    }

    if (!saved) {

      pageList.add(page);
      // setPages re-sorts the list by page index after the append.
      catalog.setPages(pageList);
    }

    store.saveCatalog(catalog);

    // Reached on every call, whether the page was replaced or added.
    bus.post(new CatalogChangedEvent());
  }


  /**
   * Removes every entry with this pageId. If no pages remain, the stored catalog is deleted and
   * the cache is dropped, so the next access reads from the store again or starts a new catalog.
   */
  public void removePagesById(String pageId)
  {
    loadCatalog();

    // Matches are collected first because removing during the for-each loop could throw
    // ConcurrentModificationException.
    List<PageEntry> removePages = new ArrayList<PageEntry>();
    for (PageEntry page : getPages()) {

      if (page.pageId.equals(pageId)) {
        removePages.add(page);
      }
    }
    if (removePages.size() > 0) {
      catalog.getPages().removeAll(removePages);
      if (catalog.getPages().size() == 0) {
        store.deleteCatalog(catalog);
        catalog = null;
      } else {
        store.saveCatalog(catalog);
      }
    }

    // Reached even when no page matched.
    bus.post(new CatalogChangedEvent());
  }

  /**
   * Check whether the referenced page is in the catalog.
   *
   * @param pageReference the page to check.
   * @return true if the page is contained in the catalog.
   */
  public boolean containsPage(PageReference pageReference)
  {

    loadCatalog();
    if (catalog.getPages() != null) {
      for (PageEntry page : catalog.getPages()) {
        // A page counts as present if either its index or its id matches.
        if (pageReference.getPageIndex() == page.pageIndex || pageReference.getPageId().equals(page.pageId)) {
          return true;
        }
      }
    }
    return false;
  }


  /**
   * Writes only a catalog that is already loaded. The bus call still runs when none is loaded.
   */
  public void saveCatalog()
  {
    if (catalog != null) {
      store.saveCatalog(catalog);
    }

    bus.post(new CatalogChangedEvent());

  }

  /**
   * Matches by pageIndex, not pageId, and copies only the note. Only the first entry with that
   * index is updated and saved.
   */
  public void updatePageNote(PageEntry page)
  {

    loadCatalog();

    for (PageEntry entry : getPages()) {
      if (entry.pageIndex == page.pageIndex) {
        entry.note = page.note;
        store.saveCatalog(catalog);
        break;
      }
    }

    bus.post(new CatalogChangedEvent());

  }

  /**
   * Reads from the store once per name. If nothing is stored, a new named catalog lives only in
   * memory until a change saves it.
   */
  private void loadCatalog()
  {
    if (catalog == null) {

      catalog = readCatalog(catalogName);
      if (catalog == null) {
        catalog = new Catalog();
        catalog.setName(catalogName);
      }

    }

  }

  private Catalog readCatalog(String catalogName) {
      return store.findCatalog(catalogName);
  }

  public CatalogStore getStore()
  {
    return store;
  }
}
