package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.annotations.RealmModule;

/**
 * The app's own model classes in the Realm configuration.
 */
@RealmModule(classes = {DummyRealm.class})
public class CommonRealmModule {
}
