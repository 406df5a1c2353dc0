/*
 * Wraps a list of Element2 covers given at construction; the class exposes no accessor for it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import java.util.List;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Element2;

public class CoverList {

	private final List<Element2> covers;

	public CoverList(List<Element2> covers) {
		this.covers = covers;
	}
}
