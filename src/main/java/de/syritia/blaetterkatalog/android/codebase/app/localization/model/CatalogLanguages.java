package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import java.util.List;

/**
 * The configured catalog languages, with the current one and lookup by code.
 */
public interface CatalogLanguages {
	CatalogLanguageSpec getCurrent();

	CatalogLanguageSpec findByCode(final String code);

	boolean contains(CatalogLanguageSpec other);

	List<CatalogLanguageSpec> getAll();
}
