/*
 * Binds the generic named-item lookup and query contract to Country values.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;

public interface ArticleRepository extends GenericDao<Country> {}
