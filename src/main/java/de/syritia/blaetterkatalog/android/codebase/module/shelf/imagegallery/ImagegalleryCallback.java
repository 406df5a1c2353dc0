package de.syritia.blaetterkatalog.android.codebase.module.shelf.imagegallery;

import java.util.List;

/**
 * Receives the outcome of an ImagegalleryRequest: the loaded gallery entries, or a failure.
 */
public abstract class ImagegalleryCallback {

    public abstract void onSuccess(List<? extends ImagegalleryElement> imageGalleryElements);

    public abstract void onFailure();
}
