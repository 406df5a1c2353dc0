/*
 * Declares the single operation that fetches a Catalog by URL as a Single.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.repository;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;

import io.reactivex.Single;

public interface CatalogRepository {

    Single<Catalog> loadCatalog(String url);
}
