/*
 * Gson-mapped configuration of an info-message response, holding a version number and a default
 * language string; a missing version deserializes as 0.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import com.google.gson.annotations.SerializedName;

public final class InfoMessageConfiguration {

	@SerializedName("version")
	private int version;

	@SerializedName("language_default")
	private String languageDefault;

	/**
	 * @return the version
	 */
	public final int getVersion() {
		return version;
	}

	/**
	 * @return the languageDefault
	 */
	public final String getLanguageDefault() {
		return languageDefault;
	}
}
