/*
 * Implements CatalogPager by forwarding each navigation request unchanged to the matching
 * page-setting method of the wrapped Application. It keeps no state beyond that reference.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation;

import de.syritia.blaetterkatalog.xcore.Application;

public class XCoreCatalogPager implements CatalogPager {
    /**
     * Target of every call; this class does no checking of index, id or name itself.
     */
    private final Application xCore;

    public XCoreCatalogPager(Application xCore) {
        this.xCore = xCore;
    }

    @Override
    public void showPageWithIndex(int index) {
        xCore.setPageByIndex(index);
    }

    @Override
    public void showPageWithId(String pageId) {
        xCore.setPageById(pageId);
    }

    @Override
    public void showPageWithName(String pageName) {
        xCore.setPageByName(pageName);
    }

    @Override
    public void showFirstPage() {
        xCore.setFirstPage();
    }

    @Override
    public void showLastPage() {
        xCore.setLastPage();
    }

    @Override
    public void showPreviousPage() {
        xCore.setPreviousPage();
    }

    @Override
    public void showNextPage() {
        xCore.setNextPage();
    }

}
