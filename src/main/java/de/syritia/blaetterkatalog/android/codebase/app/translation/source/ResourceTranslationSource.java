package de.syritia.blaetterkatalog.android.codebase.app.translation.source;

import android.content.Context;
import android.content.res.Resources;

import de.syritia.blaetterkatalog.android.codebase.app.localization.model.TextSource;

/**
 * Resolves translation tokens by using the application context.
 */
public class ResourceTranslationSource implements TextSource {

	private final String packageName;
	private final Resources resources;

	public ResourceTranslationSource(final Context context) {
		this.packageName = context.getPackageName();
		this.resources = context.getResources();
	}

	@Override
	public boolean hasText(String key) {
		// getIdentifier returns 0 for an unknown name, so 0 means no such string resource.
		return key != null && this.packageName != null && this.resources != null &&
				resources.getIdentifier(toResourceKey(key), "string", this.packageName) != 0;
	}

	@Override
	public String getText(String key) {
		return lookupOrDefault(key, null);
	}

	/**
	 * Tries to read a key from the string-resources or returns the default value.
	 */
	public String lookupOrDefault(final String key, final String defaultValue) {
		// Android resources do not contain dots. Replace them by underscore.
		final String resourceKey = toResourceKey(key);
		// hasText converts the key again; this changes nothing because the dots are already gone.
		if (hasText(resourceKey)) {
			return this.resources.getString(this.resources.getIdentifier(resourceKey, "string",
					this.packageName));
		} else {
			return defaultValue;
		}
	}

	/**
	 * Example: "menu.title" becomes "menu_title"; null stays null.
	 */
	private String toResourceKey(final String key) {
		return key != null ? key.replace(".", "_") : key;
	}

}
