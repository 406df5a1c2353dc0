/*
 * Gson-mapped model of one info message, holding its id and a list of per-language localizations
 * that are read back unchanged through getters.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class InfoMessage {

	@SerializedName("id")
	private String id;

	@SerializedName("languages")
	private List<InfoMessageLocalization> languages;

	/**
	 * @return the id
	 */
	public final String getId() {
		return id;
	}

	/**
	 * @return the languages
	 */
	public final List<InfoMessageLocalization> getLanguages() {
		return languages;
	}
}
