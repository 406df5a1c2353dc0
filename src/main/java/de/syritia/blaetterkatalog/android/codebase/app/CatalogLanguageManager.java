/*
 * Keeps the list of catalog languages and the one currently selected. The selection is restored
 * when the object is built: first from the stored "bkcataloglanguage" code, then from the default
 * locale's country, then from the localizer's default catalog code, and finally from the first
 * list entry. contains() is the single path that changes the selection. It persists the new code
 * to shared preferences and posts a LanguageChange of kind CATALOG_LANGUAGE on the bus, so every
 * change is both saved and announced.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import de.syritia.blaetterkatalog.android.codebase.app.localization.changes.LanguageChange;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguages;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;

import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CatalogLanguageManager implements CatalogLanguages {

    /**
     * List order matters: findByCode returns the first spec with a matching code, so with
     * duplicate codes the earlier entry wins, and entry 0 is the last fallback.
     */
    private final List<CatalogLanguageSpec> catalogLanguageSpecs = new ArrayList<>();
    private final Settings settings;
    private final Bus eventBus;
    private final LocalizationSettings localizer;
    /**
     * Null only when no spec could be chosen, which happens only when the list is empty.
     */
    private CatalogLanguageSpec selectedSpec;

    public CatalogLanguageManager(Settings settings, ArrayList<CatalogLanguage> languages, LocalizationSettings localizer, Bus eventBus) {
        this.settings = settings;
        this.catalogLanguageSpecs.addAll(languages);
        this.localizer = localizer;
        this.eventBus = eventBus;
        // Must run last, because restoring may call contains(), which uses settings and eventBus.
        this.restoreCatalogLanguage();
    }

    @Override
    public CatalogLanguageSpec getCurrent() {
        return this.selectedSpec;
    }

    @Override
    public boolean contains(CatalogLanguageSpec language) {
        CatalogLanguageSpec formerSpec = this.getCurrent();
        boolean languageChanged = false;
        // Selecting the spec that is already current is a no-op that writes nothing, posts no
        // event and returns false; a null argument is ignored the same way.
        if ((language != null) && !language.equals(formerSpec)) {
            this.selectedSpec = language;
            this.settings.put("bkcataloglanguage", this.selectedSpec.getCode(), Settings.Storage.SHARED_PREFS);
            eventBus.post(new LanguageChange(formerSpec, this.selectedSpec, LanguageChange.LanguageKind.CATALOG_LANGUAGE));
            languageChanged = true;
        }
        return languageChanged;
    }

    @Override
    public CatalogLanguageSpec findByCode(String code) {
        CatalogLanguageSpec selected = null;
        // A null or empty code returns null without scanning the list.
        if ((code != null) && !code.isEmpty()) {
            for (CatalogLanguageSpec spec : this.catalogLanguageSpecs) {
                if (spec.getCode().equals(code)) {
                    selected = spec;
                    break;
                }
            }
        }
        return selected;
    }

    @Override
    public List<CatalogLanguageSpec> getAll() {
        return this.catalogLanguageSpecs;
    }

    private void restoreCatalogLanguage() {
        // Example: if nothing is stored and the default locale is de_AT, the country "AT" is tried
        // next; if no spec has that code, the localizer's default catalog code is tried.
        CatalogLanguageSpec selection = this.findByCode(this.settings.getString("bkcataloglanguage"));
        if (selection == null) {
            selection = this.findByCode(Locale.getDefault().getCountry());
        }
        if ((selection == null) && (this.localizer != null)) {
            selection = this.findByCode(this.localizer.getDefaultCatalog());
        }
        if ((selection == null) && (this.catalogLanguageSpecs.size() > 0)) {
            selection = this.catalogLanguageSpecs.get(0);
        }
        // Reached only with an empty list; the stored code is removed so that a stale value is not
        // tried on the next restore.
        if (selection == null) {
            this.selectedSpec = null;
            this.settings.remove("bkcataloglanguage", Settings.Storage.SHARED_PREFS);
        } else if (!selection.equals(this.selectedSpec)) {
            // Goes through contains() so the choice is persisted and announced; during
            // construction the former spec in the posted LanguageChange is null.
            this.contains(selection);
        }
    }
}
