/*
 * Loads a Catalog from the repository, stores each successful result in the object cache under the
 * URL it came from, then passes the catalog on unchanged.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cfl.interactor;

import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.cache.ObjectCache;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public class CatalogLoader {

    private final de.syritia.blaetterkatalog.android.cfl.domain.cfl.repository.CatalogRepository repository;

    final ObjectCache<Catalog> cache;

    public CatalogLoader(de.syritia.blaetterkatalog.android.cfl.domain.cfl.repository.CatalogRepository repository, ObjectCache<Catalog> cache) {
        this.repository = repository;
        this.cache = cache;
    }

    public Single<Catalog> load(final String url) {

        return repository.loadCatalog(url).flatMap(new Function<Catalog, SingleSource<? extends Catalog>>() {
            @Override
            public SingleSource<? extends Catalog> apply(Catalog content) throws Exception {

                // This runs only when the repository emits a value, so a failed load stores
                // nothing and its error reaches the subscriber. The cache is written here but
                // never read.
                cache.store(url, content);
                return Single.just(content);
            }
        });
    }
}
