/*
 * Records one change of a display or catalog language as flags and the two language codes, all
 * computed once in the constructor. Only the catalog flag and the new code can be read back.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.changes;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSpec;

import java.util.Objects;

public final class LanguageChange {
	public enum LanguageKind {
		DISPLAY_LANGUAGE,
		CATALOG_LANGUAGE
	}

	private final boolean changed;
	private final boolean catalogLanguage;
	private final boolean displayLanguage;
	private final String fromCode;
	private final String toCode;

	public LanguageChange(final LocalizationSpec oldLanguage,
						  final LocalizationSpec newLanguage,
						  final LanguageKind kind) {
		// Both specs must be non-null and unequal. For Language specs, equality is by code, so an
		// old "de" and a new "en" give true, while a null old spec gives false.
		changed = oldLanguage != null && newLanguage != null && !Objects.equals(oldLanguage, newLanguage);
		// With a null kind both flags stay false; otherwise exactly one of them is true.
		catalogLanguage = kind != null && kind == LanguageKind.CATALOG_LANGUAGE;
		displayLanguage = kind != null && kind == LanguageKind.DISPLAY_LANGUAGE;

		fromCode = (oldLanguage != null) ? oldLanguage.getCode() : null;
		toCode = (newLanguage != null) ? newLanguage.getCode() : null;
	}

	public final boolean isCatalogLanguage() {
		return this.catalogLanguage;
	}

	public final String getToCode() {
		return this.toCode;
	}
}
