/*
 * Builds the create-button description from localized texts and app settings, with the icon fixed
 * to a bundled drawable.
 */
package de.syritia.blaetterkatalog.android.shelf.ui.createbutton;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.R;

public class CreateButtonInfoImpl implements CreateButtonInfo {
    private final Settings settings;
    private final LocalizationSettings localization;

    public CreateButtonInfoImpl(Settings settings, LocalizationSettings localization) {
        this.settings = settings;
        this.localization = localization;
    }

    @Override
    public boolean isEnabled() {
        // The null checks run first, so getLabel and getUrl are only reached when both sources are
        // present. The button is enabled only when the label and the URL are both non-empty.
        return settings != null && localization != null && !getLabel().isEmpty() && !getUrl().isEmpty();
    }

    @Override
    public String getLabel() {
        String label = localization.getTexts().getString(R.string.sidebar_menu_item_custom_button);
        // A non-empty localized text wins. Otherwise the label setting is used, and its empty
        // default leaves the button disabled.
        return label != null && !label.isEmpty() ? label : settings.getStringOrDefault("sidemenu.create.button.label", "");
    }

    @Override
    public String getUrl() {
        return settings.getStringOrDefault("sidemenu.create.button.url", "");
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_customitem;
    }
}
