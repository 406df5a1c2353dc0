/*
 * Named item for a shelf type; toString prefixes the inherited text with its label.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

public class ShelfTypeItem extends NamedItem {
    public ShelfTypeItem() {
    }

    @Override
    public String toString() {
        return "ShelfType{" +
                super.toString();
    }


}
