/*
 * Query clause that keeps only records whose named string field equals the given value, using
 * RealmQuery.equalTo.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

public class SetStringField implements RealmOperation {

	private final String name;
	private final String value;

	public SetStringField(final String name, final String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public void apply(final RealmQuery query) {
		query.equalTo(this.name, this.value);
	}
}
