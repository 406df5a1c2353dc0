/*
 * Element of type VIDEO, whose flags carry neither bit 2 nor bit 4; all data sits in Element2.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Video.
 */
public class Video extends Element2 {

    @Override
    public ElementType getType() {
        return ElementType.VIDEO;
    }

    @Override
    public String toString() {
        return "ElementVideo{ " +  super.toString();
    }
}
