/*
 * Holds a ShelfPredicate set at construction; the class exposes no accessor for it.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public class ShelfPredicateHolder {
	private final ShelfPredicate predicate;

	public ShelfPredicateHolder(ShelfPredicate predicate) {
		this.predicate = predicate;
	}
}
