package de.syritia.blaetterkatalog.android.codebase.app.catalog;

/**
 * Writes catalogs to a storage.
 */
public interface CatalogWriter
{

  /**
   * CatalogManager calls this after changes to pages or notes, and from its own saveCatalog.
   */
  void saveCatalog(Catalog catalog);

  void deleteCatalog(Catalog catalog);

}
