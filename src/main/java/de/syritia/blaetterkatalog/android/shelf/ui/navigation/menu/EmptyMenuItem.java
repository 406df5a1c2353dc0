/*
 * Drawer entry with no title that hosts the target group selector. When its view is bound and a
 * ShelfActivity is attached, it places a TargetGroupSelectorFragment into the empty_layout
 * container. It shows only for the shelf or news feed destination, and only when the localization
 * lists more than one target group. attach/detach and bindView/unbindView manage the activity and
 * view it holds; selecting it does nothing, and its fixed order of 0 sorts it first.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.selection.TargetGroupSelectorFragment;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfActivity;

public class EmptyMenuItem implements DrawerMenuItem {
    private final ExpandableMenuItem group;
    private final LocalizationSettings localization;
    /**
     * Current drawer destination. It starts as SHELF and returns to SHELF on resetDestination, so
     * visibility follows the last setDestination call.
     */
    private DrawerDestination type = DrawerDestination.SHELF;
    protected View view;
    private TargetGroupSelectorFragment selectionFragment;
    private ShelfActivity shelfActivity;

    public EmptyMenuItem(TargetGroupMenuItem group, LocalizationSettings localization) {
        this.group = group;
        this.localization = localization;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return group;
    }

    @Override
    public boolean isVisible() {
        // Each link of the chain is null-checked before use, and with zero or one target group
        // there is nothing to choose, so the item hides. Example: three groups under SHELF make it
        // visible; the same three under any destination other than SHELF or NEWSFEED do not.
        return (type == DrawerDestination.SHELF || type == DrawerDestination.NEWSFEED) &&
                localization.getTargetGroups() != null &&
                localization.getTargetGroups().getAll() != null &&
                localization.getTargetGroups().getAll().size() > 1;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.drawer_menu_empty_item;
    }

    /**
     * Binds the view and shows the target group selection in it.
     */
    @Override
    public void bindView(View view) {
        this.view = view;
        selectionFragment = TargetGroupSelectorFragment.newInstance(Boolean.FALSE);
        // Without an attached activity there is no fragment manager, so the fragment is created
        // but never shown. attach must come before bindView for the selector to appear.
        if (getShelfActivity() != null) {
            getShelfActivity().getSupportFragmentManager().beginTransaction().replace(R.id.empty_layout, selectionFragment, "target_group_selection").commit();
        }
    }

    @Override
    public void unbindView() {
        selectionFragment = null;
        view = null;
    }
    @Override
    public View getView() {
        return view;
    }

    @Override
    public boolean isExpandable() {
        return true;
    }

    @Override
    public int compareTo(DrawerMenuItem another) {
        // Ordering uses getOrder only, so two items with the same order compare as equal.
        return compareByPosition((DrawerMenuItem) another);
    }

    public FragmentActivity getShelfActivity() {
        return shelfActivity;
    }

    @Override
    public void attach(ShelfActivity shelfActivity) {
        this.shelfActivity = shelfActivity;
    }

    @Override
    public void detach() {
        this.shelfActivity = null;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    public int compareByPosition(DrawerMenuItem another) {
        // Example: this item's 0 against an item returning 20 gives a negative result, so this
        // item sorts first.
        return Integer.valueOf(getOrder()).compareTo(another.getOrder());
    }

    @Override
    public void setDestination(DrawerDestination type) {
        this.type = type;
    }

    @Override
    public void resetDestination() {
        this.type = DrawerDestination.SHELF;
    }
}
