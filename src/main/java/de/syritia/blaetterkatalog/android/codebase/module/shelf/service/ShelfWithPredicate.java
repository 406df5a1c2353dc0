/*
 * Pairs a Shelf with the ShelfPredicate that applies to it. Both must be non-null, and only the
 * shelf is exposed through a getter.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Shelf;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public final class ShelfWithPredicate {
	private final Shelf shelf;
	private final ShelfPredicate predicate;

	public ShelfWithPredicate(Shelf shelf, ShelfPredicate predicate) {
		// Both checks throw on null before any field is assigned, so a constructed instance never
		// holds a null shelf or predicate.
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(shelf, "shelf");
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(predicate, "predicate");
		this.shelf = shelf;
		this.predicate = predicate;
	}

	public final Shelf getShelf() {
		return shelf;
	}

}
