/*
 * Defines a top-level drawer entry that opens the archive selection screen and sorts with order
 * 21. It shows only when the base visibility holds, the drawer is not on the newsfeed, and the
 * "archive.enabled" setting is true. Tapping it goes through ClickableMenuItem, which opens the
 * fragment returned by getFragment.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.support.v4.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.archive.ArchiveSelectionFragment;

public class ArchiveMenuItem extends ClickableMenuItem {

    private final BkApplication app;
    private final LocalizationSettings localization;
    private final Settings settings;

    public ArchiveMenuItem(BkApplication app,
                           LocalizationSettings localization,
                           Settings settings) {
        this.app = app;
        this.localization = localization;
        this.settings = settings;
    }

    @Override
    protected LocalizationSettings getLocalization() {
        return localization;
    }

    @Override
    protected BkApplication getAppContext() {
        return app;
    }

    @Override
    public int getIconRes() {
        return R.drawable.folder;
    }

    @Override
    public Fragment getFragment() {
        // Each call builds a new fragment instance through the companion factory.
        return ArchiveSelectionFragment.Companion.newInstance();
    }

    @Override
    public boolean isVisible() {
        // The setting defaults to "false", so a missing "archive.enabled" key hides the entry. The
        // && chain short-circuits, so settings is not read when an earlier test fails.
        return super.isVisible()
                && section != DrawerMenuItem.DrawerDestination.NEWSFEED
                && settings.getBooleanOrDefault("archive.enabled", "false");
    }

    @Override
    public String getTitle() {
        return getLocalization().getTexts().getText(R.string.sidebar_menu_item_archive);
    }

    @Override
    public ExpandableMenuItem getParent() {
        return null;
    }

    @Override
    public int getOrder() {
        return 21;
    }
}
