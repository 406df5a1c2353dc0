/*
 * Declares no fields or methods, so an instance carries nothing but its type.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.shelfitem;

public class EmptyMarker {
}
