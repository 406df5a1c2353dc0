package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

/**
 * Makes sure the DummyRealm schema and its key field exist when migrating from old versions.
 */
public class DummyRealmMigration implements RealmMigration {

	@Override
	public void migrate(final DynamicRealm realm, final long oldVersion,
						final long newVersion) {
		final RealmSchema schema = realm.getSchema();

		// Runs only when the old schema version is 2 or lower, whatever newVersion is.
		if (oldVersion <= 2) {
			RealmObjectSchema dummyRealm;

			if (schema.get("DummyRealm") != null) {
				dummyRealm = schema.get("DummyRealm");
			} else {
				dummyRealm = schema.create("DummyRealm");
			}

			if (!dummyRealm.hasField("key")) {
				// The key field is added as a String column.
				dummyRealm.addField("key", String.class);
			}
		}
	}
}
