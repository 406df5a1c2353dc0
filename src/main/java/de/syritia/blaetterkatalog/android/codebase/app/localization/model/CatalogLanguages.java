/*
 * Declares access to the catalog languages: the current one, a lookup by code, a membership test
 * and the full list. The default methods add extra names that forward to these four, so an
 * implementation only supplies the abstract ones.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

import java.util.List;

public interface CatalogLanguages {
	CatalogLanguageSpec getCurrent();

	CatalogLanguageSpec findByCode(final String code);

	boolean contains(CatalogLanguageSpec other);

	List<CatalogLanguageSpec> getAll();

	// Other names the callers use for the members above; contains selects the language.
	default CatalogLanguageSpec getCurrentCatalogLanguage() { return getCurrent(); }
	default CatalogLanguageSpec getSelectedLanguage() { return getCurrent(); }
	default CatalogLanguageSpec getSelected() { return getCurrent(); }
	default CatalogLanguageSpec getPrimary() { return getCurrent(); }
	default CatalogLanguageSpec getCatalog() { return getCurrent(); }
	default CatalogLanguageSpec getSpec() { return getCurrent(); }
	default CatalogLanguageSpec getGroup() { return getCurrent(); }
	default List<CatalogLanguageSpec> getLanguages() { return getAll(); }
	default List<CatalogLanguageSpec> getLanguageList() { return getAll(); }
	default List<CatalogLanguageSpec> getItems() { return getAll(); }
	/**
	 * select returns the result of contains for the given language and changes no state itself.
	 */
	default boolean select(CatalogLanguageSpec language) { return contains(language); }
}
