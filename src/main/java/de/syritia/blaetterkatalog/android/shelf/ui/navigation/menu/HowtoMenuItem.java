/*
 * Drawer entry that opens a new HelpFragment, titled with the localized how-to text and shown with
 * a question-mark icon. Because its parent is the help entry, it appears on the page opened from
 * that entry, not on the root page.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.support.v4.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.info.HelpFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

/**
 * Navigation item showing the how-to page.
 */
public class HowtoMenuItem extends ClickableMenuItem {

    private final BkApplication application;
    private final LocalizationSettings localization;
    /**
     * The drawer pager finds children by comparing this value with equals against the expanded
     * item.
     */
    private final ExpandableMenuItem parent;

    public HowtoMenuItem(final BkApplication application, final LocalizationSettings localization, HelpMenuItem parent) {
        this.application = application;
        this.localization = localization;
        this.parent = parent;
    }

    @Override
    protected LocalizationSettings getLocalization() { return  localization; }

    @Override
    protected BkApplication getAppContext() { return application; }

    @Override
    public int getIconRes() {
        return R.drawable.questionmark_circle;
    }


    @Override
    public ExpandableMenuItem getParent() {
        return parent;
    }

    @Override
    public int getOrder() {
        // Items sort ascending by order, so 0 puts it ahead of any sibling with a positive order.
        return 0;
    }

    @Override
    public String getTitle() {
        return getLocalization().getTexts().getString(R.string.sidebar_menu_item_howto);
    }

    @Override
    public Fragment getFragment() {
        // Returns a new fragment instance on every call.
        return new HelpFragment();
    }
}
