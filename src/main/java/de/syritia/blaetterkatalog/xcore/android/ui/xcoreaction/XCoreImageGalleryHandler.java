/*
 * Callback for an image gallery event: the pictures, the index of the one shown, a slider width
 * and an orientation string, plus a Context.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.xcoreaction;

import android.content.Context;

import de.syritia.blaetterkatalog.xcore.binding.ImageGalleryPicture;

/**
 *
 * Registered handlers are called by XCoreDelegateListener
 *
 */
public interface XCoreImageGalleryHandler {

    void handleImageGallery(ImageGalleryPicture pictures[], int currentPictureIndex, int sliderWidth, String orientation, Context context);

}
