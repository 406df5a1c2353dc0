package de.syritia.blaetterkatalog.android.codebase.app.shelf.model;

/**
 * Container for products, used by catalog.
 */
public interface ProductContainer {

    /**
     * Catalog appends to its live product list and keeps duplicates.
     */
    void addProduct(final Product product);
}
