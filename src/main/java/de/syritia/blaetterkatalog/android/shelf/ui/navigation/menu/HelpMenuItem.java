/*
 * Top-level expandable group with no parent, order 70 and a localized help title; the FAQ and
 * feedback entries take it as their parent. Selecting it runs ExpandableMenuItem's empty
 * onSelected, and it is visible on either destination under the expandable rule.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class HelpMenuItem extends ExpandableMenuItem {

    private final BkApplication app;
    private final LocalizationSettings localization;

    public HelpMenuItem(BkApplication app,
                        LocalizationSettings localization) {
        this.app = app;
        this.localization = localization;
    }

    @Override
    protected BkApplication getAppContext() {
        return app;
    }

    @Override
    public int getIconRes() {
        return R.drawable.questionmark_circle;
    }

    @Override
    public String getTitle() {
        return localization.getTexts().getText(R.string.sidebar_menu_item_help);
    }

    @Override
    public ExpandableMenuItem getParent() {
        return null;
    }

    @Override
    public int getOrder() {
        return 70;
    }
}
