package de.syritia.blaetterkatalog.android.codebase.app.translation.source;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the translations loaded from HX-XML files.
 */
public class FileTranslationSource implements TextSource {

	/**
	 * Key-to-text map from one XML file; empty if the file could not be loaded.
	 */
	private final Map<String, String> entries;

	/**
	 * @param localizationXmlFile Full path to the hx resource xml file.
	 */
	public FileTranslationSource(final String localizationXmlFile) {
		this.entries = new HashMap<>();
		this.entries.putAll(new XmlTranslationLoader().loadXml(localizationXmlFile));
	}

	/**
	 * Tries to find a valid translation for a given translation key.
	 *
	 * @param key A valid translation-key from the HX translation xml files.
	 * @return True, if there is a valid translation, false if not.
	 */
	@Override
	public boolean hasText(final String key) {
		// Accepts three spellings of a key, e.g. "string/menu_title" also matches "menu_title" and
		// "menu.title".
		return this.entries.containsKey(key) ||
				this.entries.containsKey(stripPrefix(key)) ||
				this.entries.containsKey(normalizeKey(key));
	}

	/**
	 * Gets a translation for a given translation-key.
	 *
	 * @param key A translation-key.
	 * @return A translation for the key or null if not found.
	 */
	@Override
	public String getText(final String key) {
		return lookupOrDefault(key, null);
	}

	/**
	 * Translates a given key using the loaded translations or the default value.
	 *
	 * @param key          Key to look up.
	 * @param defaultValue A fallback value if the key can not be found.
	 */
	public String lookupOrDefault(final String key, final String defaultValue) {
		String translation = defaultValue;
		// Tries the exact key, then the dotted form, then the prefix-stripped form; the first one
		// present wins.
		if (this.entries.containsKey(key)) {
			translation = this.entries.get(key);
		} else if (this.entries.containsKey(normalizeKey(key))) {
			translation = this.entries.get(normalizeKey(key));
		} else if (this.entries.containsKey(stripPrefix(key))) {
			translation = this.entries.get(stripPrefix(key));
		}
		return translation;
	}

	/**
	 * Removes a string-prefix from a key.
	 */
	private static String stripPrefix(final String text) {
		String value = text;
		if (text != null && !text.isEmpty()) {
			if (text.startsWith("string/")) {
				value = text.substring("string/".length());
			}
		}
		return value;
	}

	/**
	 * Normalizes the given key by replacing underscores with dots and then removing the prefix
	 * using @stripPrefix.
	 */
	private static String normalizeKey(final String key) {
		String value = key;
		if (key != null && !key.isEmpty()) {
			// Underscores become dots before the prefix is stripped; "string/" contains no
			// underscore, so the prefix still matches.
			value = key.replace("_", ".");
			value = stripPrefix(value);
		}
		return value;
	}

}
