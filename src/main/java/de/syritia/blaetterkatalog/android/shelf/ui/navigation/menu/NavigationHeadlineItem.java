/*
 * Non-expandable row that shows its parent group's title as a headline and sorts ahead of rows
 * with higher orders through its order of -99. It keeps its own destination, activity and bound
 * view, each set and cleared through the DrawerMenuItem lifecycle calls, and selecting it does
 * nothing. Instances come only from the static create, because the constructor is private.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.view.View;
import android.widget.TextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

class NavigationHeadlineItem implements DrawerMenuItem {

    private DrawerDestination destination = DrawerDestination.SHELF;
    private ShelfActivity activity;
    private View view;
    private final ExpandableMenuItem parent;

    private NavigationHeadlineItem(ExpandableMenuItem parent) {
        this.parent = parent;
    }

    static NavigationHeadlineItem create(ExpandableMenuItem parent) {
        return new NavigationHeadlineItem(parent);
    }

    @Override
    public String getTitle() {
        return parent.getTitle();
    }

    @Override
    public ExpandableMenuItem getParent() {
        return parent;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public int getOrder() {
        return -99;
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_menu_navigation_headline;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void bindView(View view) {
        // The title is copied into the text view once, at bind time. A later change to the
        // parent's title appears only after the row is bound again.
        this.view = view;
        ((TextView) view.findViewById(R.id.drawer_menu_navigation_headline_text)).setText(getTitle());
    }

    @Override
    public void unbindView() {
        view = null;
    }

    @Override
    public void attach(ShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void detach() {
        activity = null;
    }

    @Override
    public void onSelected() {
        // no-op
    }

    @Override
    public boolean isVisible() {
        // The enum has only these two values, so any non-null destination makes the row visible.
        return destination == DrawerDestination.SHELF || destination == DrawerDestination.NEWSFEED; // visible when shelf or newsfeed is displayed
    }

    public int compareByOrder(DrawerMenuItem item) {
        // A null item makes this return 1, so this row sorts after null. Otherwise the orders are
        // compared as Integers: -99 against a FAQ item's 10 gives -1, putting the headline first.
        return item == null ? 1 : ((Integer) getOrder()).compareTo(item.getOrder());
    }

    @Override
    public void setDestination(DrawerDestination destination) {
        this.destination = destination;
    }

    @Override
    public void resetDestination() {
        destination = DrawerDestination.SHELF;
    }

    @Override
    public int compareTo(DrawerMenuItem another) {
        return compareByOrder(another);
    }
}
