/*
 * Query clause that keeps only records whose named boolean field equals the given value, using
 * RealmQuery.equalTo; it writes nothing.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

public class SetBooleanField implements RealmOperation {

	private final String name;
	private final Boolean value;

	public SetBooleanField(final String name, final Boolean value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public void apply(final RealmQuery query) {
		query.equalTo(this.name, this.value);
	}
}
