/*
 * Contract for every drawer row: ordering, title, view binding, activity attach and detach,
 * selection, and visibility per destination. The Comparable bound lets rows be sorted.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.View;

import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

public interface DrawerMenuItem extends Comparable<DrawerMenuItem>{

    int getOrder();

    String getTitle();

    boolean isHidden();

    boolean isSelectable();

    ExpandableMenuItem getParent();

    boolean isExpandable();

    int getLayoutRes();

    View getView();

    void bindView(View view);

    void unbindView();

    void attach(ShelfActivity activity);

    void detach();

    void onSelected();

    boolean isVisible();

    void setDestination(DrawerDestination destination);

    void resetDestination();

    /**
     * The two screens a row can be shown for; visibility checks compare against these values.
     */
    enum DrawerDestination {
        SHELF,
        NEWSFEED,
    }
}
