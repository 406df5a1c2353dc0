/*
 * Describes a top-level, expandable drawer entry for managing issues. It supplies a stack icon, a
 * localized title, sort position 50 and no parent, and it hides itself while the drawer's current
 * section is the news feed.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ManageIssuesMenuItem
        extends ExpandableMenuItem {

    private final BkApplication app;
    private final LocalizationSettings localization;

    public ManageIssuesMenuItem(BkApplication app, LocalizationSettings localization) {
        this.app = app;
        this.localization = localization;
    }

    @Override
    protected BkApplication getAppContext() {
        return app;
    }

    @Override
    public int getIconRes() {
        return R.drawable.stack;
    }

    @Override
    public String getTitle() {
        return localization.getTexts()
                .getText(R.string.sidebar_menu_item_manage_issues);
    }

    @Override
    public boolean isVisible() {
        // Compares the inherited section against NEWSFEED, so the entry is shown in every other
        // destination and is hidden only on the news feed.
        return section != DrawerMenuItem.DrawerDestination.NEWSFEED;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return null;
    }

    @Override
    public int getOrder() {
        return 50;
    }
}
