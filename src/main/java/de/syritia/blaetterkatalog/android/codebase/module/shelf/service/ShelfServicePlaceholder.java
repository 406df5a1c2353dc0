/*
 * Empty class with no fields or methods, so it has no behavior.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

public class ShelfServicePlaceholder {
}
