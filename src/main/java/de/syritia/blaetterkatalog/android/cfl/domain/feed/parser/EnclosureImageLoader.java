/*
 * Turns an RSS enclosure into a bitmap by handing its address to BitmapLoader, after checking that
 * the enclosure is an image.
 */
package de.syritia.blaetterkatalog.android.cfl.domain.feed.parser;

import android.graphics.Bitmap;

import de.syritia.blaetterkatalog.android.cfl.domain.content.parse.BitmapLoader;
import de.syritia.blaetterkatalog.android.cfl.domain.feed.model.Enclosure;
import de.syritia.blaetterkatalog.android.cfl.domain.util.StringUtils;

import io.reactivex.Single;

/**
 * Loads an item's enclosure when it is an image. No enclosure, no address or another type give an
 * IllegalArgumentException.
 */
public class EnclosureImageLoader {

    private final BitmapLoader bitmapLoader;

    public EnclosureImageLoader(BitmapLoader bitmapLoader) {
        this.bitmapLoader = bitmapLoader;
    }

    public Single<Bitmap> loadImage(Enclosure enclosure) {
        // The MIME check is case-sensitive: image/jpeg passes, while video/mp4 or IMAGE/PNG do
        // not. A rejection arrives as an error of the returned Single and is never thrown.
        if (enclosure == null || StringUtils.isEmpty(enclosure.getUrl())
                || enclosure.getType() == null || !enclosure.getType().startsWith("image/")) {
            return Single.error(new IllegalArgumentException("Enclosure is no image."));
        }
        // Errors of the download itself reach the caller from BitmapLoader's Single as they are.
        return bitmapLoader.loadBitmap(enclosure.getUrl());
    }
}
