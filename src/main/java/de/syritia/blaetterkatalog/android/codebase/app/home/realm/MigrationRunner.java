/*
 * Passes a Realm schema migration to every registered RealmMigration in the set's iteration order.
 * Each one gets the same old and new version, so each migration decides for itself which steps
 * apply.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import java.util.Set;

import app.logging.Logger;

public class MigrationRunner implements RealmMigration {

	private final Set<RealmMigration> migrations;

	public MigrationRunner(final Set<RealmMigration> migrations) {
		this.migrations = migrations;
	}

	@Override
	public void migrate(final DynamicRealm realm, final long oldVersion, final long newVersion) {
		// Equal or lower new versions run no migration and only log.
		if (oldVersion < newVersion) {
			if (this.migrations != null) {
				Logger.info("Migrate from %s to %s.", Long.toString(oldVersion),
						Long.toString(newVersion));
				for (final RealmMigration migration : this.migrations) {
					migration.migrate(realm, oldVersion, newVersion);
				}
			} else {
				Logger.info("No migration tasks registered.");
			}
		} else {
			Logger.info("Trying migration although newVersion is less or equal oldVersion.");
		}
	}
}
