/*
 * Catalog storage that adds lookup of a catalog by name to writing and query building.
 */
package de.syritia.blaetterkatalog.android.codebase.app.catalog;

import de.syritia.blaetterkatalog.android.codebase.app.QueryBuilder;

/**
 * Storage for catalogs.
 */
public interface CatalogStore extends CatalogWriter, QueryBuilder<Catalog>
{

  Catalog findCatalog(String catalogName);

}
