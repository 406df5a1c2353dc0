/*
 * Generic cache contract: asynchronous load by id, and a blocking store that may throw
 * IOException.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.cache;

import io.reactivex.Single;

import java.io.IOException;

public interface ObjectCache<CACHED_OBJECT> {
    Single<CACHED_OBJECT> load(String id);

    void store(String id, CACHED_OBJECT cachedObject) throws IOException;
}
