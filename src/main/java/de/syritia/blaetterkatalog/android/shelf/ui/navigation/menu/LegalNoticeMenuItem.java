/*
 * Top-level drawer entry with order 90 that launches ShelfAboutActivity instead of opening an
 * in-shelf page. On tablets it first writes a flag to shared preferences. It is selectable only
 * when the catalog offers more than one language.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.navigation.menu;

import android.content.Intent;

import de.syritia.blaetterkatalog.android.codebase.app.BkApplication;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;
import de.syritia.blaetterkatalog.android.shelf.ui.ShelfAboutActivity;

public class LegalNoticeMenuItem extends BaseNavigationItem {

    private final BkApplication app;
    private final LocalizationSettings localization;
    private final Settings settings;

    public LegalNoticeMenuItem(BkApplication app,
                             LocalizationSettings localization,
                             Settings settings) {
        this.app = app;
        this.localization = localization;
        this.settings = settings;
    }

    @Override
    public void onSelected() {
        // put followed by commit stores the flag before the launch. When the isTablet resource is
        // false, nothing is written.
        if (getResources2().getBoolean(R.bool.isTablet)) {
            this.settings.put("bririlin.prevent_login_note", "true", Settings.Storage.SHARED_PREFS);
            this.settings.commit();
        }
        Intent intent = new Intent(getActivity().getBaseContext(), ShelfAboutActivity.class);
        // Started for a result with request code 44, so the result reaches the activity's result
        // callback carrying that code. An attached activity is required, since getBaseContext is
        // called on getActivity's return value.
        getActivity().startActivityForResult(intent, 44);
    }

    @Override
    protected BkApplication getAppContext() {
        return app;
    }

    @Override
    public int getIconRes() {
        return R.drawable.section_sign;
    }

    @Override
    public String getTitle() {
        return localization.getTexts().getText(R.string.sidebar_menu_item_legal_notice);
    }

    @Override
    public boolean isSelectable() {
        // Each level is null-checked before use. Null languages or exactly one language make the
        // entry unselectable; with two languages, size 2 > 1 gives true.
        return localization.getCatalogLanguages() != null
                && localization.getCatalogLanguages().getLanguages() != null
                && localization.getCatalogLanguages().getLanguages().size() > 1;
    }

    @Override
    public ExpandableMenuItem getParent() {
        return null;
    }

    @Override
    public int getOrder() {
        return 90;
    }
}
