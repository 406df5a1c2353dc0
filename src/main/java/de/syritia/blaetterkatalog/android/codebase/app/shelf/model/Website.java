/*
 * Element of type WEBSITE, which carries flag bit 2; it adds nothing to Element2.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Website.
 */
public class Website extends Element2 {

    @Override
    public ElementType getType() { return ElementType.WEBSITE; }

    @Override
    public String toString() {
        return "ElementWebsite{ " +  super.toString();
    }
}
