package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element;

public class CoverList {

	private final List<Element> covers;

	/**
	 * Keeps the given list reference; it is not copied.
	 */
	public CoverList(List<Element> covers) {
		this.covers = covers;
	}
}
