/*
 * Declares access to display languages through the current one, a lookup by code, a membership
 * test and the full list. Each default method forwards to one of these.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import java.util.List;

public interface DisplayLanguages {
	DisplayLanguageSpec getCurrent();

	DisplayLanguageSpec findByCode(final String code);

	boolean contains(DisplayLanguageSpec other);

	List<DisplayLanguageSpec> getAll();

	// Other names the callers use for the members above; contains selects the language.
	default DisplayLanguageSpec getCurrentDisplayLanguage() { return getCurrent(); }
	default DisplayLanguageSpec getCurrentLanguage() { return getCurrent(); }
	default DisplayLanguageSpec getSelectedLanguage() { return getCurrent(); }
	default DisplayLanguageSpec getSelected() { return getCurrent(); }
	/**
	 * findProvider is the same lookup as findByCode.
	 */
	default DisplayLanguageSpec findProvider(final String code) { return findByCode(code); }
	/**
	 * select returns what contains returns and, in this interface, changes nothing.
	 */
	default boolean select(DisplayLanguageSpec language) { return contains(language); }
}
