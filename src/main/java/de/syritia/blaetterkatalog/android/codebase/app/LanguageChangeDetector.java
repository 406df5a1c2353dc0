package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;
import android.content.Intent;

import dagger.android.DaggerBroadcastReceiver;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.DisplayLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import app.logging.Logger;

import java.util.Locale;

import javax.inject.Inject;

/**
 * this receiver simply listens for the system callback of language changes, as we want to react these, too.
 * this then lets the {@link LocalizationSettings} find out about a changed language.
 */
public class LanguageChangeDetector extends DaggerBroadcastReceiver {

    @Inject
    Settings settings;
    @Inject
    LocalizationSettings localizer;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dagger injects this receiver inside the super call, so it has to run before the fields
        // are read.
        super.onReceive(context, intent);
        if ((intent.getAction() != null) && (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED))) {
            Locale systemLanguage = Locale.getDefault();
            // Locale.getDefault() already holds the new system locale when this broadcast arrives.
            if (this.localizer != null) {
                DisplayLanguage detectedLanguage = DisplayLanguage.fromSettings(this.settings, systemLanguage.getLanguage());
                if (detectedLanguage == null) {
                    // Falls back to the configured default display code when the system language
                    // has no matching definition.
                    detectedLanguage = DisplayLanguage.fromSettings(this.settings, this.localizer.getDefaultDisplay());
                }
                // contains() selects the language, saves it and posts a change event, but only
                // when it differs from the current one.
                this.localizer.getDisplayLanguages().contains(detectedLanguage);
            } else {
                Logger.error("Error updating display-language. Injection failed and/or Localizer is not accessible.");
            }
            Logger.info("External language change handled.");
        }
    }
}
