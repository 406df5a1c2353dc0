/*
 * Static setters that write injected Settings and LocalizationSettings straight into a
 * LanguageChangeDetector's fields, which must therefore be visible from this package.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

/**
 * Sets LanguageChangeDetector's injected fields for the component outside this package.
 */
public final class LanguageChangeDetector_MembersInjector {

    private LanguageChangeDetector_MembersInjector() {
    }

    /**
     * The value is stored as given, null included; nothing else happens.
     */
    public static void injectSettings(LanguageChangeDetector instance, Settings settings) {
        instance.settings = settings;
    }

    public static void injectLocalizer(LanguageChangeDetector instance, LocalizationSettings localizer) {
        instance.localizer = localizer;
    }
}
