/*
 * Base behaviour shared by drawer menu entries. bindView fills an inflated row with the subclass's
 * title and a tinted icon sized to the drawer icon dimension. attach/detach hold the owning
 * activity, and setDestination/resetDestination hold the current drawer destination, which decides
 * visibility. Subclasses supply the application context, icon resource, order and title. compareTo
 * orders items by ascending getOrder, and the view reference lives only between bindView and
 * unbindView.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckedTextView;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

/**
 * Base class for sidebar navigation items.
 */
public abstract class BaseNavigationItem implements DrawerMenuItem {

    /**
     * Current drawer destination read by isVisible; it starts at SHELF and resetDestination
     * restores that value.
     */
    protected DrawerDestination section = DrawerDestination.SHELF;
    /**
     * Row last passed to bindView; null before binding and after unbindView.
     */
    protected View view;
    private ShelfActivity activity;

    /**
     * @return the instance of the application
     */
    protected abstract BkApplication getAppContext();

    /**
     * @return the icon used in the menu
     */
    public abstract int getIconRes();

    @Override
    public abstract int getOrder();

    /**
     * Always false at this level; subclasses may override it.
     */
    public Boolean isExpanded() {
        return false;
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_menu_navigation_item;
    }

    @Override
    public void bindView(View view) {
        this.view = view;
        final Resources r2 = getResources2();

        // Icon edge length in pixels; both bounds use it, so the icon is drawn square.
        final int dimensionPixelSize = r2.getDimensionPixelSize(R.dimen.drawer_menu_icon_size);

        Drawable resourceIcon = null;
        // An icon id of 0 means no icon, so the drawable lookup runs only for a nonzero id, and a
        // null drawable skips tinting and sizing.
        if ((getIconRes() != 0) && ((resourceIcon = android.support.v4.content.ContextCompat.getDrawable(getAppContext(), getIconRes())) != null)) {
            // Mutating the wrapped drawable gives this row its own state, so the tint is not
            // shared with other drawables loaded from the same resource.
            resourceIcon = android.support.v4.graphics.drawable.DrawableCompat.wrap(resourceIcon).mutate();
            android.support.v4.graphics.drawable.DrawableCompat.setTint(resourceIcon, android.support.v4.content.ContextCompat.getColor(getAppContext(), R.color.base_tint_color));
            resourceIcon.setBounds(0, 0, dimensionPixelSize, dimensionPixelSize);
        }

        // If the text view is missing or of another type, the row is left without title or icon.
        if ((view.findViewById(R.id.side_menu_item_text) instanceof android.widget.CheckedTextView)) {
            final CheckedTextView itemTextView = (CheckedTextView) view.findViewById(R.id.side_menu_item_text);

            String nullableTitle = getTitle();
            // A null or empty title hides the text view, and with it the icon, which is drawn only
            // as a compound drawable of that view.
            if ((nullableTitle != null) && !nullableTitle.isEmpty()) {
                itemTextView.invalidate();
                itemTextView.setText(getTitle());
                itemTextView.setVisibility(View.VISIBLE);

                if (resourceIcon != null) {
                    applyIcon(itemTextView, resourceIcon);
                }
            } else {

                itemTextView.invalidate();

                itemTextView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Application resources, used for the icon size dimension.
     */
    protected Resources getResources2() {
        return getAppContext().getResources();
    }

    @Override
    public void unbindView() {
        view = null;
    }

    public ShelfActivity getActivity() {
        return activity;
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
    public int compareTo(DrawerMenuItem another) {
        // Delegates to compareOrder, so Collections.sort orders items by getOrder.
        return compareOrder((DrawerMenuItem) another);
    }

    @Override
    public boolean isVisible() {
        // Visible only while the destination is NEWSFEED or SHELF; any other destination hides the
        // item unless a subclass overrides this.
        return ((section == DrawerDestination.NEWSFEED) || (section == DrawerDestination.SHELF));
    }

    protected void applyIcon(CheckedTextView itemTextView, Drawable iconRes) {
        // Puts the icon at the start edge: left in left-to-right layouts, right in right-to-left
        // ones.
        android.support.v4.widget.TextViewCompat.setCompoundDrawablesRelative(itemTextView, iconRes, null, null, null);
    }


    /**
     * Compared with null, this item counts as larger (1). Example: orders 10 and 30 give a
     * negative result, so the item with 10 sorts first.
     */
    public int compareOrder(DrawerMenuItem other) {
        return (other != null) ? Integer.valueOf(getOrder()).compareTo(other.getOrder()) : 1;
    }

    @Override
    public void setDestination(DrawerDestination section) {
        this.section = section;
    }

    @Override
    public void resetDestination() {
        this.section = DrawerDestination.SHELF;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public boolean isExpandable() {
        // NavigationListAdapter closes the drawer after onSelected when this is true.
        return true;
    }

    /**
     * NavigationListAdapter reuses the previously bound view only for hidden items.
     */
    @Override
    public boolean isHidden() {
        return false;
    }
}
