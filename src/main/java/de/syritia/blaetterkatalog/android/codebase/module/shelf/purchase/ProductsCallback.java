package de.syritia.blaetterkatalog.android.codebase.module.shelf.purchase;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Product;

import java.util.List;

public interface ProductsCallback {
    /**
     * A given list of products processed asynchronously.
     * @param products A new built up list of products.
     */
    void onProductsLoaded(List<Product> products, int statusCode);
}
