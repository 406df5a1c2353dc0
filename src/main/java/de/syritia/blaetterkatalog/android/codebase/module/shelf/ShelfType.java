/*
 * Shelf kinds whose name() strings are matched against ShelfTypeItem names.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf;

public enum ShelfType
{
    DEFAULT, SPECIALS, MY_ISSUES, FAVORITES
}
