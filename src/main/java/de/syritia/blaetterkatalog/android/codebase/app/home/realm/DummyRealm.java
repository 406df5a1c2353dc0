package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmObject;

/**
 * Model with a single String field, key.
 */
public class DummyRealm extends RealmObject {
	private String key;
}
