/*
 * Immutable pairing of a Group, stored under the name product, with a Shelf. Both are final fields
 * set once by the constructor, and the class and its getters are final, so neither can be
 * overridden.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.shelfitem;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;

public final class ShelfItemPair {

	private final Group product;
    private final Shelf shelf;

    public ShelfItemPair(Group product, Shelf shelf) {
        this.product = product;
        this.shelf = shelf;
    }

    public final Group getProduct() {
        return product;
    }

    public final Shelf getShelf() {
        return shelf;
    }
}
