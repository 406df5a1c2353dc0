/*
 * Wraps a list of RealmOperation filters in one bracketed query group and joins them with or(), so
 * a record matches when any one operation matches.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmQuery;

import java.util.List;

public class CompositeOperation implements RealmOperation {

	private final List<RealmOperation> operations;

	public CompositeOperation(final List<RealmOperation> operations) {
		this.operations = operations;
	}

	@Override
	public void apply(final RealmQuery query) {
		// An empty list opens and closes the group with no condition inside.
		query.beginGroup();

		for (int i = 0; i < this.operations.size(); i++) {
			this.operations.get(i).apply(query);
			// joins the operations, but not after the last one
			if (i < this.operations.size() - 1) {
				query.or();
			}
		}

		query.endGroup();
	}
}
