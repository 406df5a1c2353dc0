/*
 * Child entry under the help group that opens a new FaqFragment each time it is tapped, titled
 * from the localized FAQ text. It adds no visibility rule of its own, unlike the feedback item
 * beside it, which also checks a setting.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.support.v4.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.info.FaqFragment;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class FaqMenuItem extends ClickableMenuItem {

    private final BkApplication app;
    private final LocalizationSettings localization;
    private final HelpMenuItem parent;

    public FaqMenuItem(BkApplication app,
                       LocalizationSettings localization,
                       HelpMenuItem parent) {

        this.app = app;
        this.localization = localization;
        this.parent = parent;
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
        return R.drawable.faq_balloon;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return parent;
    }

    @Override
    public Fragment getFragment() {
        return new FaqFragment();
    }

    @Override
    public String getTitle() {
        return getLocalization().getTexts().getText(R.string.sidebar_menu_item_faq);
    }

    @Override
    public int getOrder() {
        // Order 10 against FeedbackMenuItem's 20 places FAQ first when rows are compared by order,
        // as compareByOrder does.
        return 10;
    }
}
