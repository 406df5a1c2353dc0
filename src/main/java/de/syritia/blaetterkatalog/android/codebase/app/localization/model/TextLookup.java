package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

/**
 * Resolves localized strings by text key or by numeric id.
 */
public interface TextLookup {
	String getStringByKey(final String key);
	String getStringById(final int id);
}
