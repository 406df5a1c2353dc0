package de.syritia.blaetterkatalog.android.codebase.app.catalog;

/**
 * Posted on the event bus whenever the catalog has changed.
 */
public class CatalogChangedEvent {

}
