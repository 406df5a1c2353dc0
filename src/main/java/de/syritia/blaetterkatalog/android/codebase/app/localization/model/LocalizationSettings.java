package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import java.util.List;

/**
 * Default codes, paths, language sets, target groups and texts read from configuration.
 */
public interface LocalizationSettings {
	String getDefaultCatalog();
	String getDefaultDisplay();
	String getCatalogPath();
	String getDisplayPath();

	CatalogLanguages getCatalogLanguages();
	DisplayLanguages getDisplayLanguages();

	TargetGroupRegistry getTargetGroups();
	TextLookup getTexts();

	String getBaseUrl();

	void reload();

	List<String> getStringList();
}
