/*
 * Gson-mapped text of an info message for one language: id, title, description and url. id starts
 * as an empty string and keeps it when the JSON omits the key, while the other fields stay null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import com.google.gson.annotations.SerializedName;

public final class InfoMessageLocalization {

	@SerializedName("id")
	private String id = "";

	@SerializedName("title")
	private String title;

	@SerializedName("description")
	private String description;

	@SerializedName("url")
	private String url;

	/**
	 * @return the id
	 */
	public final String getId() {
		return id;
	}

	/**
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * @return the description
	 */
	public final String getDescription() {
		return description;
	}

	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}
}
