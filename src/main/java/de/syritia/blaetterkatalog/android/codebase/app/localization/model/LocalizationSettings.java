/*
 * Declares the localization configuration: default display and catalog codes, their paths, the
 * catalog and display language collections, the target group registry and the text lookup. reload
 * and getCodes are abstract as well. The defaults below only forward to the getters and add no
 * state.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import java.util.List;

public interface LocalizationSettings {
	String getDefaultDisplay();
	String getDefaultCatalog();
	String getCatalogPath();
	String getDisplayPath();

	CatalogLanguages getCatalogLanguages();
	DisplayLanguages getDisplayLanguages();

	TargetGroupRegistry getTargetGroups();
	TextLookup getTexts();

	// Display and catalog code, e.g. "de_DE".
	String getCurrentLocale();

	void reload();

	List<String> getCodes();

	// Other names the callers use for the members above.
	default CatalogLanguages getCatalogLanguageProvider() { return getCatalogLanguages(); }
	/**
	 * Three names return getCatalogLanguages, two return getDisplayLanguages, two return
	 * getTargetGroups and one returns getTexts.
	 */
	default CatalogLanguages getLanguageSettings() { return getCatalogLanguages(); }
	default CatalogLanguages getDefaults() { return getCatalogLanguages(); }
	default DisplayLanguages getDisplayLanguageProvider() { return getDisplayLanguages(); }
	default DisplayLanguages getAppLanguages() { return getDisplayLanguages(); }
	default TargetGroupRegistry getTargetGroupProvider() { return getTargetGroups(); }
	default TargetGroupRegistry getTargetGroupSettings() { return getTargetGroups(); }
	default TextLookup getTranslator() { return getTexts(); }
}
