/*
 * Declares persistence operations on Shelf records beyond the inherited query building: lookups by
 * name, predicate matching and filtering, listing, and changes to checksums, positions, the
 * last-loaded date and migration. exists, findById, findByName and getAll take no
 * LifecycleCallback; each other method declared here takes one.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home;

import de.syritia.blaetterkatalog.android.codebase.app.QueryBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

import java.util.Date;
import java.util.List;

public interface ShelfCatalogDao extends QueryBuilder<Shelf> {
    boolean exists(String name);

    Shelf findById(String name);

    Shelf findByName(String name);

    boolean hasMatch(ShelfPredicate shelfPredicate, LifecycleCallback callback);

    List<Shelf> getAll();

    void clearChecksums(LifecycleCallback callback);

    /**
     * Removes the shelf's positions of elements not downloaded, or of all elements with
     * onlyDownloaded, and the elements shown nowhere else.
     */
    void updateShelfPositions(final Shelf shelf, final boolean onlyDownloaded, LifecycleCallback callback);

    /**
     * The parameter named element2 is a Shelf, the one whose last-loaded date is set to
     * lastDownload.
     */
    void updateLastLoadedDate(final Shelf element2, final Date lastDownload, LifecycleCallback callback);

    void migrateShelf(final Shelf original, final Shelf updated, LifecycleCallback callback);

    List<Shelf> findFiltered(ShelfPredicate predicate, LifecycleCallback callback);
}
