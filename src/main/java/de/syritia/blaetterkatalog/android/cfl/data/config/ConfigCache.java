package de.syritia.blaetterkatalog.android.cfl.data.config;

import android.util.SparseArray;

import de.syritia.blaetterkatalog.android.cfl.domain.cache.ObjectCache;
import de.syritia.blaetterkatalog.android.cfl.domain.cfl.model.Catalog;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Single;

import java.io.IOException;

/**
 * In-memory catalog cache keyed by the hash code of the cache id. Entries live only as long as
 * this instance.
 */
public class ConfigCache implements ObjectCache<Catalog> {

    private final SparseArray<Catalog> cache;
    private final SparseArray<String> ids;

    public ConfigCache() {
        this.cache = new SparseArray<>();
        this.ids = new SparseArray<>();
    }

    /**
     * Loads the cached configuration for the given cache-id.
     *
     * @param cacheId The cache-id of the configuration to load.
     * @return A Single with the configuration.
     */
    @Override
    public Single<Catalog> load(String cacheId) {
        // Null and empty ids are rejected before contains, which would throw on null.
        if (StringUtils.isEmpty(cacheId)) {
            return Single.error(new IllegalArgumentException("cacheId must not be null or empty, when requesting from cache."));
        }

        if (contains(cacheId)) {
            // The id is looked up by its hash code: "abc" becomes key 96354. Ids with equal hash
            // codes share one slot; only the id stored last is found.
            return Single.just(cache.get(cacheId.hashCode()));
        }
        return Single.error(new IllegalArgumentException("No cached configuration found for entry '" + cacheId + "'."));
    }

    /**
     * Will save the given configurationItem with the given id in the memory-cache.
     *
     * @param id The cache-id of the configuration to save the item to.
     * @param configurationItem The configuration to cache
     * @throws IOException Thrown when saving did fail.
     */
    @Override
    public void store(String id, Catalog configurationItem) throws IOException {
        // Invalid input is reported as IOException to fit the interface. Putting an id again
        // replaces its earlier catalog.
        if (StringUtils.isEmpty(id)) {
            throw new IOException("cacheId must not be null.");
        }
        if (configurationItem == null) {
            throw  new IOException("ConfigurationItem to cache must not be null.");
        }
        cache.put(id.hashCode(), configurationItem);
        ids.put(id.hashCode(), id);
    }

    /**
     * Checks whether a configuration is found in the cache, identified by the given cache-id.
     * @param cacheId The id for which to check the existence.
     * @return True when an configuration was found, false otherwise.
     */
    public boolean contains(String cacheId) {
        // cacheId must be non-null.
        return cache.indexOfKey(cacheId.hashCode()) >= 0 && cacheId.equals(ids.get(cacheId.hashCode()));
    }
}
