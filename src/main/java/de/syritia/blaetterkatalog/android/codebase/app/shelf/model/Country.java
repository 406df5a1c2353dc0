/*
 * Country choice; equality, hash and selection state come from NamedItem.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

public class Country extends NamedItem {

    @Override
    public String toString() {
        return "Country{ " +  super.toString();
    }
}
