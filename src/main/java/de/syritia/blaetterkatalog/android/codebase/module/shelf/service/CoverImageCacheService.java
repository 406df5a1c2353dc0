package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import com.squareup.picasso.Picasso;

/**
 * A Service provinding access to shared caching resources
 * for downloaded covers.
 */
public interface CoverImageCacheService {
    /**
     * Provides access to the shared {@link u} instance.
     *
     * @return The {@link u}.
     */
    Picasso getPicasso();


    /**
     * CoverImageRepository.clearCache calls this after emptying its own memory cache.
     */
    void clear();
}
