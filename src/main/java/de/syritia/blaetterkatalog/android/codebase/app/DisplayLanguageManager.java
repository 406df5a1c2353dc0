/*
 * Keeps the list of display languages, a code-to-spec map built from that list and the current
 * selection. The constructor fills the map and then restores the selection, trying in turn the
 * stored "bkdisplaylanguage" code, the default locale's language, the localizer's default display
 * code and the first list entry. Lookups by code fall back to the default display code. contains()
 * changes the selection, persists it to shared preferences and posts a LanguageChange of kind
 * DISPLAY_LANGUAGE, so every change is saved and announced.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.DisplayLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.DisplayLanguages;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.DisplayLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DisplayLanguageManager implements DisplayLanguages {

    private final List<DisplayLanguageSpec> displayLanguageSpecs = new ArrayList<>();
    /**
     * Filled by restoreDisplayLanguage; with duplicate codes the later spec overwrites the earlier
     * one in this map, while the list keeps both.
     */
    private final Map<String, DisplayLanguageSpec> specsByCode = new HashMap<>();
    private final Settings settings;
    private final Bus eventBus;
    private final LocalizationSettings localizer;
    private DisplayLanguageSpec selectedSpec;

    public DisplayLanguageManager(Settings settings, ArrayList<DisplayLanguage> languages, LocalizationSettings localizer, Bus eventBus) {
        this.settings = settings;
        this.displayLanguageSpecs.addAll(languages);
        this.localizer = localizer;
        this.eventBus = eventBus;
        this.restoreDisplayLanguage();
    }

    @Override
    public DisplayLanguageSpec getCurrent() {
        return this.selectedSpec;
    }

    @Override
    public boolean contains(DisplayLanguageSpec language) {
        DisplayLanguageSpec formerSpec = this.getCurrent();
        boolean languageChanged = false;
        // Selecting the current spec again, or passing null, changes nothing, posts nothing and
        // returns false.
        if ((language != null) && !language.equals(formerSpec)) {
            this.selectedSpec = language;
            this.settings.put("bkdisplaylanguage", this.selectedSpec.getCode(), Settings.Storage.SHARED_PREFS);
            eventBus.post(new LanguageChange(formerSpec, this.selectedSpec, LanguageChange.LanguageKind.DISPLAY_LANGUAGE));
            languageChanged = true;
        }
        return languageChanged;
    }

    @Override
    public DisplayLanguageSpec findByCode(String code) {
        DisplayLanguageSpec selection = null;
        // A code that is missing from the map resolves to the default display spec instead. For
        // example, "fr" with default "en" returns the "en" spec, so the result's code can differ
        // from the one requested.
        if (this.specsByCode.containsKey(code)) {
            selection = this.specsByCode.get(code);
        } else if ((this.localizer.getDefaultDisplay() != null) && this.specsByCode.containsKey(this.localizer.getDefaultDisplay())) {
            selection = this.specsByCode.get(this.localizer.getDefaultDisplay());
        }
        return selection;
    }

    @Override
    public List<DisplayLanguageSpec> getAll() {
        return this.displayLanguageSpecs;
    }

    private void restoreDisplayLanguage() {
        // The map has to be filled before any lookup below, because findByCode reads only the map.
        for (DisplayLanguageSpec spec : this.displayLanguageSpecs) {
            this.specsByCode.put(spec.getCode(), spec);
        }
        // The stored setting is tried first, then the locale language and the default display code.
        DisplayLanguageSpec selection = this.specsByCode.get(this.settings.getString("bkdisplaylanguage"));
        if (selection == null) {
            // Because findByCode falls back to the default display code, this step already yields
            // the default spec whenever the locale language is unknown.
            selection = this.findByCode(Locale.getDefault().getLanguage());
        }
        if ((selection == null) && (this.localizer != null)) {
            selection = this.findByCode(this.localizer.getDefaultDisplay());
        }
        if (selection == null) {
            // findByCode also falls back to the default display code, so this step can still
            // succeed where the direct map lookup above found nothing.
            selection = this.findByCode(this.settings.getString("bkdisplaylanguage"));
        }
        // The first list entry is the last resort.
        if ((selection == null) && (this.displayLanguageSpecs.size() > 0)) {
            selection = this.displayLanguageSpecs.get(0);
        }
        // Reached only when the list is empty; the stored code is removed so it is not tried on
        // the next restore.
        if (selection == null) {
            this.selectedSpec = null;
            this.settings.remove("bkdisplaylanguage", Settings.Storage.SHARED_PREFS);
        } else if (!selection.equals(this.selectedSpec)) {
            // Goes through contains() so the choice is persisted and posted; during construction
            // the former spec is null.
            this.contains(selection);
        }
    }
}
