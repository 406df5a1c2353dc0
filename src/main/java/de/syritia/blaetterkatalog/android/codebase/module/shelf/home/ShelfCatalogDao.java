package de.syritia.blaetterkatalog.android.codebase.module.shelf.home;

import de.syritia.blaetterkatalog.android.codebase.app.QueryBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

import java.util.Date;
import java.util.List;

/**
 * Data access for shelves, looked up by id or name and filtered by ShelfPredicate.
 */
public interface ShelfCatalogDao extends QueryBuilder<Shelf> {
    boolean exists(String name);

    /**
     * Although the parameter is called name, this looks the shelf up by id.
     */
    Shelf findById(String name);

    Shelf findByName(String name);

    boolean hasPredicateMatch(ShelfPredicate shelfPredicate, LifecycleCallback callback);

    List<Shelf> getAll();

    void removeAll(LifecycleCallback callback);

    void updateLoginRequired(final Shelf element2, final boolean isLoginRequired, LifecycleCallback callback);

    void updateLastLoadedDate(final Shelf element2, final Date lastDownload, LifecycleCallback callback);

    /**
     * Takes both the stored shelf and its new state.
     */
    void updateShelf(final Shelf original, final Shelf updated, LifecycleCallback callback);

    List<Shelf> listByPredicate(ShelfPredicate predicate, LifecycleCallback callback);
}
