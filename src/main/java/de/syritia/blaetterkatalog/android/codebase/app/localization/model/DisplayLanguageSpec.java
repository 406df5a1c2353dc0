/*
 * Extends a localization spec with a help path; getLocale returns the code.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

public interface DisplayLanguageSpec extends LocalizationSpec {
	String getHelpPath();

	default String getLocale() { return getCode(); }
}
