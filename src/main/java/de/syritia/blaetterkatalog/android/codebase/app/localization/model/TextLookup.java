/*
 * Declares text lookup by string key or by int id; three defaults forward the id form.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

public interface TextLookup {
	String getStringByKey(final String key);
	String getStringById(final int id);

	// Other names the callers use for getStringById.
	default String getString(final int id) { return getStringById(id); }
	default String getText(final int id) { return getStringById(id); }
	default String translate(final int id) { return getStringById(id); }
}
