package de.syritia.blaetterkatalog.android.codebase.app.imagegallery;

import android.os.Parcelable;

/**
 * One picture of the image gallery. Parcelable, because the gallery keeps its pictures in
 * bundles and intents.
 */
public interface ImageGalleryDataHolder extends Parcelable {

    String getTitle();

    /**
     * The URL or file path the picture is loaded from.
     */
    String getImagePath();

    String getDescription();
}
