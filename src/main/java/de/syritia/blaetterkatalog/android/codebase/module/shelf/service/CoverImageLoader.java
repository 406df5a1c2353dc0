package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

/**
 * Loads cover bitmaps for shelf elements and can drop its cached covers.
 */
public interface CoverImageLoader {

	/**
	 * Loads the cover image of the given element, using the given resolution.
	 */
	io.reactivex.Observable<Bitmap> loadCover(Element2 element, Integer resolution);


	/**
	 * Clears the cover cache.
	 */
	io.reactivex.Completable clearCache();
}
