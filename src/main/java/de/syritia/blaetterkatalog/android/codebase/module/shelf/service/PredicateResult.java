/*
 * Pairs a ShelfPredicate with its Boolean outcome. The predicate must be non-null, while the
 * result may be null.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import de.syritia.blaetterkatalog.android.codebase.module.shelf.ShelfPredicate;

public final class PredicateResult {
	private final ShelfPredicate predicate;
	private final Boolean result;

	public PredicateResult(ShelfPredicate predicate, Boolean result) {
		super();
		// Throws on a null predicate, so getPredicate never returns null.
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(predicate, "predicate");
		this.predicate = predicate;
		this.result = result;
	}

	public final ShelfPredicate getPredicate() {
		return predicate;
	}

	public final Boolean getResult() {
		return result;
	}

}
