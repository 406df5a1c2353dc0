/*
 * Shelf strategy for the favorites shelf: its items are the shelf elements whose favorite flag is
 * true. An element's count comes from the first related shelf that reports a next best order for
 * it, and countElements also writes that value into the element's sort order. Page counting always
 * reports zero for this shelf.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import java.util.List;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.QueryClause;
import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;

public class FavoritesShelfService extends AbstractShelfService {

    private final ShelfRepository shelfHome;

    protected FavoritesShelfService(ShelfCatalogDao shelfCatalogDao, Bus eventBus,
                                    ShelfRepository shelfHome, ShelfQueryBuilder queryBuilder) {
        super(shelfCatalogDao, shelfHome, eventBus, queryBuilder);
        this.shelfHome = shelfHome;
    }

    @Override
    protected List<Element2> buildItems(ElementContainer container, Shelf shelf, LifecycleCallback lifecycleCallback) {
        // The single clause limits the result to elements whose favorite flag equals true.
        return shelfHome.getShelfElementsWithFlag(shelf, lifecycleCallback, true, new QueryClause[]{shelfHome.equalToFlag("element.favorite", true)});
    }

    @Override
    public Integer countElements(Element2 element, ElementContainer container, Shelf shelf) {
        LifecycleCallback lifecycleCallback = shelfHome.newTransaction();
        Integer count = null;

        // Related shelves are tried in order and the first non-null order is used; if no shelf
        // answers, count stays null.
        for (Shelf relatedShelf : findRelatedShelves(shelf, lifecycleCallback)) {
            count = shelfHome.getNextBestOrder(element, relatedShelf, lifecycleCallback);
            if (count != null) {
                break;
            }
        }

        // The transaction callback starts only after all lookups, and a null count is still
        // written into the element's sort order.
        lifecycleCallback.onStart();
        element.setSortOrder(count);
        return count;
    }

    @Override
    public Integer countPages(Group group, Shelf shelf, int widest) {
        return 0;
    }
}
