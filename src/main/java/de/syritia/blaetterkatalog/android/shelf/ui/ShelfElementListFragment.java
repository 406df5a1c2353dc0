/*
 * Sets up a one-column shelf grid fragment. It supplies the layout and view ids and builds a
 * KioskShelfListAdapter from the fragment's services and state. An inner listener handles taps on
 * elements: a readable element is opened through the fragment's selectElement, and an element with
 * sub-items gets a preview dialog. The view cache map is emptied each time the view is destroyed.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import java.util.HashMap;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Catalog;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public final class ShelfElementListFragment extends ShelfGridFragment {

    /**
     * Emptied, not dropped, by clearViewCache; the null check there covers the case where no map
     * was ever assigned.
     */
    private HashMap viewCache;

    @Override
    protected int getLayoutResId() {
        return R.layout.shelf_element_list;
    }

    @Override
    protected int getCatalogContainerId() {
        return R.id.catalog_container;
    }

    @Override
    protected int getEmptyListId() {
        return R.id.shelf_empty_list;
    }

    @Override
    protected int getLoadingId() {
        return R.id.shelf_loading;
    }

    @Override
    protected ShelfListAdapter2 createAdapter() {
        // The listener comes from createElementListener, so each adapter gets its own
        // ShelfElementListener tied to this fragment.
        return new KioskShelfListAdapter(getShelfActivity(),
                getCurrentGroup(), getCurrentShelf(), createElementListener(),
                getBus(), getShelfService(), getImageRepository(),
                getTranslator(), getSettings(), getSecurityService(),
                tabletMode, getFilterController(),
                sidePanelVisible, getBackHandler());
    }

    @Override
    protected ElementListener createElementListener() {
        return new ShelfElementListener();
    }

    /**
     * Non-static so it can reach the fragment's getters and selectElement; the services handed to
     * the superclass are read once, when the listener is built.
     */
    private final class ShelfElementListener extends ShelfItemHandler {
        public ShelfElementListener() {
            super(ShelfElementListFragment.this.getShelfService(), ShelfElementListFragment.this.getDownloader(),
                    ShelfElementListFragment.this.getDownloadRemover(), ShelfElementListFragment.this.getTranslator(),
                    ShelfElementListFragment.this.getContext(), ShelfElementListFragment.this.getBus(),
                    ShelfElementListFragment.this.getInAppPurchasor());
        }

        @Override
        public void onElementFavorited(Element2 element) {
            // Readability wins: an element that is readable is opened even if it also has
            // sub-items. Otherwise only elements with sub-items get the preview, and the cast
            // requires them to be Catalog instances. Any other element is ignored.
            if (ShelfItemHandler.isReadable(element)) {
                this.onElementSelected(element);
            } else if (ShelfItemHandler.hasSubItems(element)) {
                this.showPreviewDialog((Catalog) element);
            }
        }

        public void onElementSelected(Element2 element) {
            ShelfElementListFragment.this.selectElement(element);
        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    protected int getGridColumns() {
        // One column makes the grid lay its elements out as a vertical list.
        return 1;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view.
        this.clearViewCache();
    }

}
