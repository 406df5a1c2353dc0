/*
 * Central localization state, built from settings values. reloadLanguages parses the
 * "language.list", "language.gui.list" and "language.catalog.list" settings into display and
 * catalog language sets. From these it builds a DisplayLanguageManager, a CatalogLanguageManager
 * and a TargetGroupRepository that receives the catalog manager. Default codes come from
 * "language.gui.default" and "language.catalog.default", both overridden by a combined
 * "language.default". The current target group or catalog language supplies the groupId values
 * that getCodes extracts from XML paths.
 */
package de.syritia.blaetterkatalog.android.codebase.app;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.CatalogLanguages;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.DisplayLanguages;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupRegistry;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TargetGroupSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.model.CatalogLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.model.DisplayLanguage;
import de.syritia.blaetterkatalog.android.codebase.app.settings.Settings;
import de.syritia.blaetterkatalog.android.codebase.app.translation.LocalTranslator;

import com.squareup.otto.Bus;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Localizer implements LocalizationSettings {

    /**
     * Replaced with new instances by each reload, so references obtained earlier keep pointing to
     * the old managers.
     */
    protected CatalogLanguages catalogLanguages;
    protected DisplayLanguages displayLanguages;
    protected TargetGroupRegistry targetGroups;
    protected final Settings settings;
    protected final Bus eventBus;
    private final TextLookup localizationStore;

    /**
     * Captures the shortest text after a "?groupId=" or "&groupId=" up to the next "&" or the end
     * of the string; "xgroupId=5" does not match, because "?" or "&" must come directly before the
     * name.
     */
    private static final Pattern GROUP_ID_PATTERN = Pattern.compile("(?:&|\\?)groupId=(.*?)(?:&|$)");

    public Localizer(Context context, Settings settings, File assetDirectory, Bus eventBus) {
        this.settings = settings;
        this.eventBus = eventBus;
        // Languages are loaded before the translator is built, so the managers already exist when
        // this instance is passed to it.
        this.reloadLanguages();
        this.localizationStore = new LocalTranslator(context, this, assetDirectory);
    }

    @Override
    public String getDefaultDisplay() {
        String displayLanguage = null;
        // "language.gui.default" is the base value; a well-formed "language.default" below
        // overrides it.
        if (this.settings.getStringOrDefault("language.gui.default", (String) null) != null) {
            displayLanguage = this.settings.getString("language.gui.default");
        }
        if (this.settings.getStringOrDefault("language.default", (String) null) != null) {
            // Only the lowercase_UPPERCASE form overrides: "en_GB" gives "en", while "en-GB" or
            // "en" leave the value from "language.gui.default" unchanged.
            if (this.settings.getString("language.default").matches("[a-z]+_[A-Z]+")) {
                displayLanguage = this.settings.getString("language.default").split("_")[0];
            }
        }
        return displayLanguage;
    }

    @Override
    public String getDefaultCatalog() {
        String catalogLanguage = null;
        // "language.catalog.default" is the base value, overridden below in the same way as the
        // display default.
        if (this.settings.getStringOrDefault("language.catalog.default", (String) null) != null) {
            catalogLanguage = this.settings.getString("language.catalog.default");
        }
        // Same override as in getDefaultDisplay(), but this takes the part after the underscore.
        // For "en_GB" it returns "GB".
        if (this.settings.getStringOrDefault("language.default", (String) null) != null) {
            if (this.settings.getString("language.default").matches("[a-z]+_[A-Z]+")) {
                catalogLanguage = this.settings.getString("language.default").split("_")[1];
            }
        }
        return catalogLanguage;
    }

    public String getFirstTargetGroupCode() {
        String firstCode = null;
        if ((this.targetGroups != null) && (this.targetGroups.getAllGroups() != null) && !this.targetGroups.getAllGroups().isEmpty()) {
            // Null when the registry is missing or has no groups; otherwise the code of the first
            // group in registry order.
            firstCode = ((TargetGroupSpec) this.targetGroups.getAllGroups().get(0)).getCode();
        }
        return firstCode;
    }

    @Override
    public String getCatalogPath() {
        String catalogPath;
        // With no current catalog language, this falls back to getDefaultCatalog(), which may be
        // null.
        if ((this.catalogLanguages != null) && (this.catalogLanguages.getCurrent() != null)) {
            catalogPath = this.catalogLanguages.getCurrent().getCode();
        } else {
            catalogPath = this.getDefaultCatalog();
        }
        return catalogPath;
    }

    @Override
    public String getDisplayPath() {
        String displayPath;
        // The display path is a target group code, not a display language code; without a default
        // group it falls back to the first group code, which may be null.
        if ((this.targetGroups != null) && (this.targetGroups.getDefaultGroup() != null)) {
            displayPath = this.targetGroups.getDefaultGroup().getCode();
        } else {
            displayPath = this.getFirstTargetGroupCode();
        }
        return displayPath;
    }

    @Override
    public CatalogLanguages getCatalogLanguages() {
        return catalogLanguages;
    }

    @Override
    public DisplayLanguages getDisplayLanguages() {
        return displayLanguages;
    }

    @Override
    public TargetGroupRegistry getTargetGroups() {
        return targetGroups;
    }

    @Override
    public TextLookup getTexts() {
        return this.localizationStore;
    }

    @Override
    public String getCurrentLocale() {
        // the locale joins the languages - display first, catalog last
        final LocalizationSpec displayLanguage = this.displayLanguages.getCurrent();
        final LocalizationSpec catLang = this.catalogLanguages.getCurrent();
        String locale = displayLanguage.getCode();
        // Example: display "en" and catalog "GB" give "en_GB". A null catalog code gives just
        // "en", and a null display code gives null.
        if ((displayLanguage.getCode() != null) && (catLang.getCode() != null)) {
            locale = locale + "_" + catLang.getCode();
        }
        return locale;
    }

    protected void reloadLanguages() {
        // combined codes ("xx_YY") feed both the catalog and the display languages
        final String lastKnownLanguages = this.settings.getString("language.list");
        // LinkedHashSet keeps entries in first-seen order and drops any that equal an earlier one;
        // the order matters because each manager falls back to its first entry.
        final Set<CatalogLanguage> catalogLanguages = new LinkedHashSet<>();
        final Set<DisplayLanguage> displayLanguages = new LinkedHashSet<>();

        if (lastKnownLanguages != null) {
            // Entries are split on commas and then have quotes and whitespace stripped, so
            // "de_DE", "en_GB" becomes de_DE and en_GB.
            String[] languageCodes = lastKnownLanguages.split(",");
            for (String code : languageCodes) {
                code = this.stripQuotes(code);
                // Only combined codes are used from this list: "de_DE" can yield both a catalog
                // and a display language, while "de" is skipped.
                if (code.contains("_")) {
                    CatalogLanguage catLang = CatalogLanguage.fromSettings(this.settings, this, code);
                    if (catLang != null) {
                        catalogLanguages.add(catLang);
                    }
                    DisplayLanguage dispLang = DisplayLanguage.fromSettings(this.settings, code);
                    if (dispLang != null) {
                        displayLanguages.add(dispLang);
                    }
                }
            }
        }

        // add the display-language definitions
        final String displayLanguageList = this.settings.getString("language.gui.list");
        if (displayLanguageList != null) {
            String[] languageCodes = displayLanguageList.split(",");
            for (String code : languageCodes) {
                code = this.stripQuotes(code);
                DisplayLanguage dispLang = DisplayLanguage.fromSettings(this.settings, code);
                if (dispLang != null) {
                    displayLanguages.add(dispLang);
                }
            }
        }
        // add the catalog-language definitions
        final String catalogLanguageList = this.settings.getString("language.catalog.list");
        if (catalogLanguageList != null) {
            String[] languageCodes = catalogLanguageList.split(",");
            for (String code : languageCodes) {
                code = this.stripQuotes(code);
                CatalogLanguage catLang = CatalogLanguage.fromSettings(this.settings, this, code);
                if (catLang != null) {
                    catalogLanguages.add(catLang);
                }
            }
        }

        // build the language managers from the collected languages
        this.displayLanguages = new DisplayLanguageManager(this.settings, new ArrayList<>(displayLanguages), this, eventBus);
        this.catalogLanguages = new CatalogLanguageManager(this.settings, new ArrayList<>(catalogLanguages), this, eventBus);
        this.targetGroups = new TargetGroupRepository(this.settings, this.catalogLanguages, ",", eventBus);
    }

    @Override
    public void reload() {
        // Rebuilds all three managers from the current settings rather than updating the existing
        // ones.
        this.reloadLanguages();
    }

    protected String stripQuotes(String code) {
        // Null passes through unchanged.
        if (code != null) {
            code = code.replace("\"", "").trim();
        }
        return code;
    }

    @Override
    public List<String> getCodes() {
        List<String> itemCodes = new ArrayList<>();
        // The default target group takes precedence; the current catalog language is used only
        // when no default group exists, and the result is empty when neither is set.
        if (this.hasTargetGroup()) {
            itemCodes.addAll(this.collectTargetGroupIds(this.targetGroups.getDefaultGroup()));
        } else if (this.hasCatalogLanguage()) {
            itemCodes.addAll(this.collectCatalogLanguageIds(this.catalogLanguages.getCurrent()));
        }
        return itemCodes;
    }

    protected Boolean hasTargetGroup() {
        return (this.targetGroups != null) && (this.targetGroups.getDefaultGroup() != null);
    }

    protected List<String> collectTargetGroupIds(TargetGroupSpec targetGroup) {
        List<String> groupIds = new ArrayList<>();
        // A non-empty explicit groupId is used instead of the private XML path; the public path is
        // always tried, so the result holds zero, one or two ids.
        if ((targetGroup.getGroupId() != null) && !targetGroup.getGroupId().isEmpty()) {
            groupIds.add(targetGroup.getGroupId());
        } else {
            final String privateId = this.extractGroupId(targetGroup.getXmlPathPrivate());
            if (!privateId.isEmpty()) {
                groupIds.add(privateId);
            }
        }
        final String publicId = this.extractGroupId(targetGroup.getXmlPathPublic());
        if (!publicId.isEmpty()) {
            groupIds.add(publicId);
        }
        return groupIds;
    }

    protected Boolean hasCatalogLanguage() {
        return (this.catalogLanguages != null) && (this.catalogLanguages.getCurrent() != null);
    }

    protected List<String> collectCatalogLanguageIds(CatalogLanguageSpec catLanguage) {
        List<String> groupIds = new ArrayList<>();
        // An empty string from extractGroupId means no id, so it is skipped.
        final String privateId = this.extractGroupId(catLanguage.getXmlPathPrivate());
        if (!privateId.isEmpty()) {
            groupIds.add(privateId);
        }
        final String publicId = this.extractGroupId(catLanguage.getXmlPathPublic());
        if (!publicId.isEmpty()) {
            groupIds.add(publicId);
        }
        return groupIds;
    }

    private String extractGroupId(final String input) {
        String id = "";
        // Example: "list.xml?groupId=42&lang=de" gives "42", and "a?groupId=7" gives "7". Null,
        // empty or unmatched input gives "".
        if ((input != null) && !input.isEmpty()) {
            Matcher matcher = GROUP_ID_PATTERN.matcher(input);
            if ((matcher.find()) && (matcher.groupCount() > 0)) {
                id = matcher.group(1);
            }
        }
        return id;
    }
}
