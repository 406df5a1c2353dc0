package de.syritia.blaetterkatalog.android.cfl.domain.imagecache;

/**
 * Marks the holder of an open store that repositories reuse (see RealmContainer).
 */
public interface CacheMarker {
}
