/*
 * Base for drawer group rows that add a tinted arrow after their text, are visible on either
 * destination, and take no action of their own when selected.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.TextViewCompat;
import android.widget.CheckedTextView;

import de.syritia.blaetterkatalog.android.codebase.app.R;

public abstract class ExpandableMenuItem extends BaseNavigationItem {
    
    @Override
    protected void applyIcon(CheckedTextView v, Drawable icon) {
        // mutate gives this wrapped drawable its own state, so the tint does not carry over to
        // other uses of the same resource.
        Drawable expandItemIcon = DrawableCompat.wrap(
                ContextCompat.getDrawable(getAppContext(), R.drawable.right_sign)).mutate();
        DrawableCompat.setTint(expandItemIcon, ContextCompat.getColor(getAppContext(), R.color.base_tint_color));
        int iconSize = getResources2().getDimensionPixelSize(R.dimen.drawer_menu_icon_size);
        // setCompoundDrawablesRelative draws with the bounds already set rather than the intrinsic
        // size, so both sides are set to the menu icon dimension.
        expandItemIcon.setBounds(0, 0, iconSize, iconSize);
        TextViewCompat.setCompoundDrawablesRelative(v, icon, null, expandItemIcon, null);
    }

    @Override
    public boolean isVisible() {
        // Both DrawerDestination values are accepted, so this is false only when section matches
        // neither, as with null.
        return section == DrawerMenuItem.DrawerDestination.NEWSFEED
                || section == DrawerMenuItem.DrawerDestination.SHELF;
    }

    @Override
    public void onSelected() {
        // no-op

    }

}
