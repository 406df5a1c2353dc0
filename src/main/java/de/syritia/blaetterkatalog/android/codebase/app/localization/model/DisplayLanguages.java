package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import java.util.List;

/**
 * The configured display languages, with the current one and lookup by code.
 */
public interface DisplayLanguages {
	DisplayLanguageSpec getCurrent();

	DisplayLanguageSpec findByCode(final String code);

	boolean contains(DisplayLanguageSpec other);

	List<DisplayLanguageSpec> getAll();
}
