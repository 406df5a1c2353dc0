/*
 * Immutable bundle of a group container, its shelf and their two ids, all fixed at construction.
 * Arguments are stored as given without any checks, so any of them may be null.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;

public final class ShelfGroupArgs {
    private final ElementContainer group;
    private final Shelf shelf;
    private final String shelfId;
    private final String groupId;

    public ShelfGroupArgs(ElementContainer group, Shelf shelf, String shelfId, String groupId) {
        this.group = group;
        this.shelf = shelf;
        this.shelfId = shelfId;
        this.groupId = groupId;
    }
}
