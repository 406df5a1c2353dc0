/*
 * Creates a fresh element; each ElementType constant implements it.
 */
package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

interface ElementFactory {
    Element2 createElement();
}
