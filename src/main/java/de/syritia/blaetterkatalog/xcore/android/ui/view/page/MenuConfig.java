/*
 * Answers which catalog menu entries are turned on. Each method reads boolean keys from the
 * injected Settings every time it is called, so later changes in Settings are picked up on the
 * next call. The bookmark and cart entries each depend on two keys.
 */
package de.syritia.blaetterkatalog.xcore.android.ui.view.page;

import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

public class MenuConfig {

    /**
     * Each key names a boolean setting that the matching method below reads.
     */
    public static final String SETTINGS_KEY_OVERVIEW = "catalog.menu.overview.enabled";
    public static final String SETTINGS_KEY_TOC = "catalog.menu.tableofcontents.enabled";
    public static final String SETTINGS_KEY_BOOKMARKS = "catalog.menu.bookmarks.enabled";
    public static final String SETTINGS_KEY_BOOKMAKRS_FORCE_DISABLE = "catalog.menu.bookmarks.force.disable";
    public static final String SETTINGS_KEY_SEARCH = "catalog.menu.search.enabled";
    public static final String SETTINGS_KEY_CART = "catalog.menu.cart.enabled";
    public static final String SETTINGS_KEY_SETTINGS = "catalog.menu.settings.enabled";
    public static final String SETTINGS_KEY_SHARE = "catalog.menu.share.enabled";
    public static final String SETTINGS_KEY_ARTICLEVIEW = "catalog.menu.articleview.enabled";

    public static final String SETTINGS_KEY_ADDITIONAL_CONTENT = "catalog.menu.additionalcontent.enabled";

    private final Settings settings;

    public MenuConfig(Settings settings){
        this.settings = settings;
    }

    public boolean isOverviewEnabled() {
        return settings.getBoolean(SETTINGS_KEY_OVERVIEW);
    }

    public boolean isTocEnabled() {
        return settings.getBoolean(SETTINGS_KEY_TOC);
    }

    /**
     * Bookmarks are on only when the enable key is true and the force-disable key is false, so the
     * force-disable key overrides the enable key.
     */
    public boolean isBookmarkEnabled() {
        return settings.getBoolean(SETTINGS_KEY_BOOKMARKS) && settings.isFalse(SETTINGS_KEY_BOOKMAKRS_FORCE_DISABLE);
    }

    public boolean isSearchEnabled() {
        return settings.getBoolean(SETTINGS_KEY_SEARCH);
    }

    /**
     * The cart also needs the separate "cart.enabled" key to be true. That key is read with the
     * string "false" passed as its default.
     */
    public boolean isCartEnabled() {
        return settings.getBoolean(SETTINGS_KEY_CART)
                && settings.getBooleanOrDefault("cart.enabled", "false");

    }

    public boolean isSettingsEnabled(){
        return settings.getBoolean(SETTINGS_KEY_SETTINGS);
    }

    public boolean isShareEnabled() {
        return settings.getBoolean(SETTINGS_KEY_SHARE);
    }

    public boolean isArticleviewEnabled(){
        return settings.getBoolean(SETTINGS_KEY_ARTICLEVIEW);
    }

    public boolean isAdditionalContentEnabled(){
        return settings.getBoolean(SETTINGS_KEY_ADDITIONAL_CONTENT);
    }
}
