/*
 * Query clause that keeps only records whose named string field is not empty; a null query, null
 * key or empty key adds no condition.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

public class SetNonEmptyString implements RealmOperation {

	private final String key;

	public SetNonEmptyString(final String key) {
		this.key = key;
	}

	@Override
	public void apply(final RealmQuery query) {
		if (isValid(query)) {
			query.isNotEmpty(this.key);
		}
	}

	private boolean isValid(final RealmQuery query) {
		return query != null && this.key != null && !this.key.isEmpty();
	}
}
