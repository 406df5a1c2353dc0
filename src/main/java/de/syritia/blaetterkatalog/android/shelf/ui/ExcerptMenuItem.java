/*
 * Navigation drawer entry that opens the injected shelf mode. Its visibility and icon come from
 * that mode and its title from the localization settings. Selecting it shows a toast when no
 * network is available and then shows the mode anyway, with a callback that overrides nothing.
 */
package de.syritia.blaetterkatalog.android.shelf.ui;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.mode.ShelfMode;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.BaseNavigationItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.DrawerMenuItem;
import de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu.ExpandableMenuItem;

public class ExcerptMenuItem extends BaseNavigationItem {

    private final BkApplication app;

    protected final ShelfMode shelfMode;
    protected final LocalizationSettings localization;

    /**
     * shelfMode may be null, and every method here checks it before use; localization, by
     * contrast, is dereferenced without a check by getTitle and onSelected.
     */
    public ExcerptMenuItem(BkApplication app, ShelfMode shelfMode, LocalizationSettings localization) {
        this.app = app;
        this.shelfMode = shelfMode;
        this.localization = localization;
    }

    @Override
    protected BkApplication getAppContext() {
        return app;
    }

    @Override
    public int getIconRes() {
        // The mode's icon, and 0 (no icon) when there is no mode.
        return shelfMode != null ? shelfMode.getIconResId() : 0;
    }

    @Override
    public boolean isVisible() {
        // The item is hidden when the drawer section is the news feed, when there is no mode, or
        // when the mode is disabled, on top of whatever the base class decides.
        return super.isVisible() && section != DrawerMenuItem.DrawerDestination.NEWSFEED && shelfMode != null && shelfMode.isEnabled();
    }

    @Override
    public String getTitle() {
        // Looked up on every call rather than cached, so the title follows the current
        // localization texts.
        return localization.getTexts().getText(R.string.sidebar_menu_item_excerpt);
    }

    @Override
    public void onSelected() {
        // isExpanded() always returns true, so the network check always runs. Without a network, a
        // toast is shown but the mode still opens.
        if (isExpanded()) {
            if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
                Toast.makeText(getAppContext().getContext(), localization.getTexts().getText(R.string.download_error_no_internet),
                        Toast.LENGTH_LONG).show();
            }
        }
        if (shelfMode != null) {
            // The empty anonymous callback ignores everything the mode reports back.
            shelfMode.show(getAppContext(), new ShelfMode.Callback() {});
        }
    }

    @Override
    public Boolean isExpanded() {
        return true;
    }

    @Override
    public ExpandableMenuItem getParent() {
        // Returning null means the item is not nested under any expandable menu item.
        return null;
    }

    @Override
    public int getOrder() {
        return 20;
    }
}
