/*
 * Top-level Gson model of an info-message response, pairing a configuration block with the list of
 * messages; each getter returns null when its key is absent.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.infomessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class InfoMessageResponse {

	@SerializedName("configuration")
	private InfoMessageConfiguration configuration;

	@SerializedName("messages")
	private List<InfoMessage> messages;

	/**
	 * @return the configuration
	 */
	public final InfoMessageConfiguration getConfiguration() {
		return configuration;
	}

	/**
	 * @return the messages
	 */
	public final List<InfoMessage> getMessages() {
		return messages;
	}
}
