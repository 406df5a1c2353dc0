/*
 * Implementations move the viewer to a page by index, id or name, by one step, or to either end.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page.navigation;

/**
 * Page navigation requests from the navigation views.
 */
public interface CatalogPager {

    void showPageWithIndex(int index);

    void showPageWithId(String pageId);

    void showPageWithName(String pageName);

    void showFirstPage();

    void showLastPage();

    void showPreviousPage();

    void showNextPage();

}
