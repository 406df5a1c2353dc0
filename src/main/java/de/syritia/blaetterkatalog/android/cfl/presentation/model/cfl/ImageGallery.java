/*
 * Indexed access to ImageGalleryElement items, with getCount giving the number of positions.
 */
package de.syritia.blaetterkatalog.android.cfl.presentation.model.cfl;

public interface ImageGallery {
    int getCount();

    ImageGalleryElement getElement(int position);
}
