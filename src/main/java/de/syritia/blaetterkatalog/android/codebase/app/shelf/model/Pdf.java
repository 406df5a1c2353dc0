/*
 * Element of type PDF, which carries flag bit 4; it adds nothing to Element2.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Pdf.
 */
public class Pdf extends Element2 {

    @Override
    public ElementType getType() {
        return ElementType.PDF;
    }

    @Override
    public String toString() {
        return "ElementPdf{ " +  super.toString();
    }
}
