/*
 * A single-view shelf fragment that builds a ShelfListPhoneAdapter with itself as the
 * ShelfListener and a new SingleViewElementAdapter as the element listener; its view cache map is
 * emptied when the view is destroyed.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import java.util.HashMap;

public final class ShelfListFragment extends ShelfListSingleViewFragment {

    private HashMap viewCache;

    @Override
    protected ShelfListAdapter createAdapter() {
        return new ShelfListPhoneAdapter(getShelfActivity(),
                getCurrentGroup(), getCurrentShelf(),
                new SingleViewElementAdapter(), this, getBus(),
                getShelfService(), getImageRepository(), getTranslator(),
                getSettings(), getSecurityService(), tabletMode,
                sidePanelVisible, getFilterController());
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the superclass has torn down the view.
        this.clearViewCache();
    }



}
