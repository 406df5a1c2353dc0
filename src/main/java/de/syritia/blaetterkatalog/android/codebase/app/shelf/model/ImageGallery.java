/*
 * Element of type IMAGEGALLERY, which carries flag bit 2; all its data sits in Element2.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Image gallery.
 */
public class ImageGallery extends Element2 {

    @Override
    public ElementType getType() {
        return ElementType.IMAGEGALLERY;
    }

    @Override
    public String toString() {
        return "Imagegallery{ " +  super.toString();
    }
}
