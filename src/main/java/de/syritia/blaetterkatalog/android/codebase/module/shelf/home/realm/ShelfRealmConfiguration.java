package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import java.io.File;

/**
 * The shelf module's migration, given the app's storage directory. No step of it is known: the
 * shelf schema is taken as it is at the current version (14).
 */
public class ShelfRealmConfiguration implements RealmMigration {

    public ShelfRealmConfiguration(File directory) {
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    }
}
