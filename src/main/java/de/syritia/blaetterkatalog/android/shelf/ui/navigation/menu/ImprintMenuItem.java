/*
 * Root drawer entry that opens a new ImprintFragment, with the localized imprint title and a court
 * icon.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.support.v4.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.info.ImprintFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class ImprintMenuItem extends ClickableMenuItem {

    private final BkApplication application;
    private final LocalizationSettings localization;

    public ImprintMenuItem(BkApplication application, LocalizationSettings localization) {
        this.application = application;
        this.localization = localization;
    }

    @Override
    public ExpandableMenuItem getParent() {
        // A null parent makes it a root item, listed on the drawer's first page.
        return null;
    }

    @Override
    protected BkApplication getAppContext() { return application; }

    @Override
    public int getIconRes() {
        return R.drawable.court;
    }

    @Override
    protected LocalizationSettings getLocalization() { return localization; }

    @Override
    public Fragment getFragment() {
        return new ImprintFragment();
    }

    @Override
    public String getTitle() {
        return getLocalization().getTexts().getString(R.string.sidebar_menu_item_imprint);
    }

    @Override
    public int getOrder() {
        // Sorted ascending, so 80 places it after root items with lower orders, such as the target
        // group entry at 10.
        return 80;
    }


}
