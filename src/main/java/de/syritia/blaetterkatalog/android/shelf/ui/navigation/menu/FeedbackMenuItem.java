/*
 * Child entry under the help group that opens a new FeedbackFragment and sorts with order 20. It
 * shows only when the base visibility holds and the "feedback.enabled" setting is on. A null
 * Settings hides the entry rather than failing.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.support.v4.app.Fragment;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.feedback.FeedbackFragment;

public class FeedbackMenuItem extends ClickableMenuItem {

    private final BkApplication app;
    private final LocalizationSettings localization;
    private final Settings settings;
    private final ExpandableMenuItem parent;

    public FeedbackMenuItem(BkApplication app,
                            LocalizationSettings localization,
                            Settings settings,
                            HelpMenuItem parent) {

        this.app = app;
        this.localization = localization;
        this.settings = settings;
        // Received as a HelpMenuItem but stored as an ExpandableMenuItem, which matches the return
        // type of getParent.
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
        return R.drawable.balloon;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return parent;
    }

    @Override
    public Fragment getFragment() {
        return new FeedbackFragment();
    }

    @Override
    public String getTitle() {
        return getLocalization().getTexts().getText(R.string.sidebar_menu_item_feedback);
    }

    @Override
    public boolean isVisible() {
        return super.isVisible()
                && settings != null
                && settings.getBooleanOrDefault("feedback.enabled", "false");
    }

    @Override
    public int getOrder() {
        return 20;
    }
}
