/*
 * Looks up display texts by key, for the current display language or for a given one. On first use
 * it builds, for each display language code, an ordered list of two sources: an XML file in the
 * root directory's lang folder, then the app's string resources. A lookup walks the list for the
 * requested code and returns the first source's text that has the key. Otherwise it returns the
 * caller's default. Resource ids are first turned into keys.
 */
package de.syritia.blaetterkatalog.android.codebase.app.translation;

import android.content.Context;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.DisplayLanguageSpec;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.LocalizationSettings;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextLookup;
import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextSource;
import de.syritia.blaetterkatalog.android.codebase.app.translation.source.FileTranslationSource;
import de.syritia.blaetterkatalog.android.codebase.app.translation.source.ResourceTranslationSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.Logger;

public class LocalTranslator implements TextLookup {

	/**
	 * Maps a language code to its sources in lookup order; it stays empty until the first
	 * translateForLocale call for a known locale.
	 */
	private final Map<String, List<TextSource>> translators = new HashMap<>();
	private final java.io.File langDir;
	private final Context context;
	private final LocalizationSettings languageProvider;

	public LocalTranslator(final Context context, final LocalizationSettings languageProvider,
						   final java.io.File rootDir) {
		// Keeps the application context, not the one passed in.
		this.context = context.getApplicationContext();
		this.languageProvider = languageProvider;
		this.langDir = rootDir;
	}

	@Override
	public String getStringByKey(final String key) {
		// The default is null, so a missing key gives null.
		return translateOrDefault(key, null);
	}

	/**
	 * Translates a given key for the current display language or returns the default text if the
	 * translation could not be found.
	 */
	public String translateOrDefault(final String key, final String defaultValue) {
		String translation = defaultValue;
		final DisplayLanguageSpec displayLanguage = this.languageProvider.getDisplayLanguages().getCurrent();
		if (displayLanguage != null) {
			translation = translateForLocale(key, defaultValue, displayLanguage.getCode());
		} else {
			Logger.error("Trying to get a translation while current display language is not initialized properly.");
		}
		return translation;
	}

	/**
	 * Translates a given key for a given language-key or returns the default text if the
	 * translation could not be found.
	 */
	public String translateForLocale(final String key, final String defaultValue, final String locale) {
		String translation = defaultValue;
		// Locales without a provider are never looked up and give the default.
		if (this.languageProvider.getDisplayLanguages().findProvider(locale) != null) {
			// An empty map triggers a load; if there are no display languages, the map stays empty
			// and loading repeats on every call.
			if (this.translators == null || this.translators.size() == 0) {
				//load translators
				Logger.info("Initializing translator-mapping.");
				loadTranslations();
			}
			if (this.translators != null && this.translators.size() > 0) {
				final List<TextSource> localeTranslators = this.translators.get(locale);
				if (localeTranslators != null) {
					for (final TextSource textSource : localeTranslators) {
						if (textSource != null) {
							if (textSource.hasText(key)) {
								//Return the first translation found.
								translation = textSource.getText(key);
								break;
							}
						}
					}
				}
			}
		} else {
			Logger.warn("No display-language provider found for locale '%s'.", locale);
		}
		return translation;
	}

	/**
	 * Gets the translation for a given resource-id.
	 */
	@Override
	public String getStringById(final int id) {
		final String resourceIdentifier = this.context.getResources().getResourceName(id);
		// Keeps everything from "string/" onward, e.g. "pkg:string/title" becomes "string/title";
		// a name without "string/" makes indexOf return -1, and substring then throws.
		return getStringByKey(resourceIdentifier.substring(resourceIdentifier.indexOf("string/")));
	}

	/**
	 * Loads up the currently available translation sources for all display languages.
	 */
	private void loadTranslations() {
		this.translators.clear();
		for (final DisplayLanguageSpec spec : this.languageProvider.getDisplayLanguages().getAll()) {
			this.translators.put(spec.getCode(), createSources(spec.getCode()));
		}
	}

	/**
	 * Creates sources for the given language.
	 */
	private List<TextSource> createSources(final String code) {
		final List<TextSource> sources = new ArrayList<>();
		// For code "de" and root "/root" this gives "/root/lang/de.xml"; the file source is added
		// first, so its texts win over resources.
		final String xmlPath = this.langDir.getAbsolutePath() + File.separator + "lang" + File.separator +
				code + ".xml";
		sources.add(new FileTranslationSource(xmlPath));
		sources.add(new ResourceTranslationSource(this.context));
		return sources;
	}
}
