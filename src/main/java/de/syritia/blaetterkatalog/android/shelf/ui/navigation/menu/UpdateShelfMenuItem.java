/*
 * Drawer entry under the manage-issues item that reloads the shelf. On selection it stores a flag
 * in shared preferences and commits it. It then either shows a short no-internet toast, or clears
 * the cover cache and asks the ShelfUpdater to reload. It is hidden on the news feed destination.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.widget.Toast;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.http.NetworkUtils;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.service.CoverRequestCache;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfUpdater;

public class UpdateShelfMenuItem extends BaseNavigationItem {

    private BkApplication application;
    private LocalizationSettings localization;
    private ShelfUpdater shelfNavigator;
    private Settings settings;
    /**
     * Manage-issues entry, so this item is listed on that entry's child page.
     */
    private ExpandableMenuItem parent;
    private CoverRequestCache cacheService;

    public UpdateShelfMenuItem(BkApplication application, LocalizationSettings localization, Settings settings, ShelfUpdater shelfNavigator, ManageIssuesMenuItem parent, CoverRequestCache cacheService) {
        this.application = application;
        this.localization = localization;
        this.settings = settings;
        this.shelfNavigator = shelfNavigator;
        this.parent = parent;
        this.cacheService = cacheService;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return parent;
    }

    @Override
    protected BkApplication getAppContext() {
        return application;
    }

    @Override
    public int getIconRes() {
        return R.drawable.three_arrow_spin;
    }

    @Override
    public int getOrder() {
        return 30;
    }

    @Override
    public String getTitle() {
        return localization.getTexts().getString(R.string.sidebar_menu_item_update_shelf);
    }

    @Override
    public boolean isVisible() {
        // Narrows the base rule so that only the SHELF destination shows the item.
        return super.isVisible() && section != DrawerDestination.NEWSFEED;
    }

    @Override
    public void onSelected() {
        // The flag is written and committed before the network check, so it is stored even when no
        // reload follows.
        settings.put("bririlin.force_lLogin_note", "true", Settings.Storage.SHARED_PREFS);

        settings.commit();

        if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
            // The toast is shown on the application's current activity, with localized text.
            Toast.makeText(getAppContext().getCurrentActivity(), localization.getTexts().getString(R.string.download_error_no_internet), Toast.LENGTH_SHORT).show();
        } else {
            try {
                // A failure while clearing the caches is only logged, and the reload still runs.
                cacheService.clearAll();
            } catch (Exception ex) {
                timber.log.Timber.e(ex, "Failed to evict caches.");
            }
            shelfNavigator.reloadShelf(false, true);
        }
    }
}
