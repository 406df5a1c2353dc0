/*
 * Shelf strategy for the user's own issues. It lists downloaded group elements, gathered
 * recursively from a container and narrowed to purchased ones when the flag is set. The same
 * criteria drive page counting: the first related shelf with matching direct elements is passed to
 * the injected ShelfFilter for the requested width. Element positions are looked up across related
 * shelves inside a transaction that is started once the search ends.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service.impl;

import java.util.List;

import com.squareup.otto.Bus;
import de.syritia.blaetterkatalog.android.codebase.app.QueryClause;
import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.DownloadStatus;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementContainer;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.ElementType;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Group;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfFilter;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfCatalogDao;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.ShelfRepository;

public class MyIssuesShelfService extends AbstractShelfService {

    private final ShelfRepository shelfHome;
    private final ShelfFilter elementCounter;
    /**
     * Unboxed in buildCriteria, so it must not be null.
     */
    private final Boolean purchasedOnly;

    public MyIssuesShelfService(ShelfCatalogDao shelfCatalogDao, ShelfRepository shelfHome,
                                Bus eventBus, ShelfQueryBuilder queryBuilder,
                                Boolean purchasedOnly, ShelfFilter elementCounter) {
        super(shelfCatalogDao, shelfHome, eventBus, queryBuilder);
        this.shelfHome = shelfHome;
        this.purchasedOnly = purchasedOnly;
        this.elementCounter = elementCounter;
    }

    @Override
    protected List<Element2> buildItems(ElementContainer container, Shelf shelf, LifecycleCallback lifecycleCallback) {
        return shelfHome.getAllElementsRecursive(container, shelf, lifecycleCallback, buildCriteria());
    }

    /**
     * Built fresh on each call. Both branches match downloaded status and group element type by
     * name; the purchased branch adds a third clause on the purchased flag.
     */
    private QueryClause buildCriteria() {
        if (purchasedOnly) {
            return shelfHome.and(
                    shelfHome.like("element.downloadStatus", DownloadStatus.DOWNLOADED.name()),
                    shelfHome.like("element.elementType.name", ElementType.GROUP.name()),
                    shelfHome.equalToFlag("element.purchased", true)
            );
        } else {
            return shelfHome.and(
                    shelfHome.like("element.downloadStatus", DownloadStatus.DOWNLOADED.name()),
                    shelfHome.like("element.elementType.name", ElementType.GROUP.name())
            );
        }
    }

    @Override
    public Integer countElements(Element2 element, ElementContainer container, Shelf shelf) {
        LifecycleCallback lifecycleCallback = shelfHome.newTransaction(false);
        Integer count = null;

        // Returns the first non-null position among related shelves, or null when none knows the
        // element. Unlike the favorites service, the result is not written back into the element.
        for (Shelf relatedShelf : findRelatedShelves(shelf, lifecycleCallback)) {
            count = shelfHome.getElementPosition(element, container, relatedShelf, lifecycleCallback);
            if (count != null) {
                break;
            }
        }
        lifecycleCallback.onStart();
        return count;
    }

    @Override
    public Integer countPages(Group group, Shelf shelf, int widest) {
        List<Element2> items;
        // No transaction is passed to either lookup here. Example: with related shelves A and B,
        // where A has no matching direct elements and B has five, the result is the size of B's
        // list after filtering at the given width. The result is zero when every shelf is empty.
        for (Shelf relatedShelf : findRelatedShelves(shelf, (LifecycleCallback) null)) {
            items = shelfHome.getOrderedDirectElements(group, relatedShelf, null, buildCriteria());
            if (items.size() > 0) {
                return elementCounter.filterElements(items, widest).size();
            }
        }
        return 0;
    }
}
