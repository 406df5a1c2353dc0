/*
 * Catalog writer whose save and delete calls both do nothing and ignore their argument.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

/**
 * No-op implementation of {@link CatalogWriter}.
 */
public class CatalogWriterAdapter implements CatalogWriter
{
  @Override
  public void saveCatalog(Catalog catalog)
  {

  }

  @Override
  public void deleteCatalog(Catalog catalog)
  {

  }

}
