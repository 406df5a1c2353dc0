/*
 * Declares a keyed text source: hasText tests for a key, and getText returns its text.
 */
package de.syritia.blaetterkatalog.android.codebase.app.localization.model;

public interface TextSource {
	boolean hasText(final String key);
	String getText(final String key);
}
