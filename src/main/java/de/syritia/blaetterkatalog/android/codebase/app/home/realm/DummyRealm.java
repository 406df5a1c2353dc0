package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmObject;
import io.realm.DummyRealmRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Model with a single String field, key; a() and a(String) read and write it directly.
 */
public class DummyRealm extends RealmObject implements DummyRealmRealmProxyInterface {
	private String key;

	public DummyRealm() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).realm$injectObjectContext();
		}
	}

	@Override
	public String realmGet$key() {
		return this.key;
	}

	@Override
	public void realmSet$key(final String key) {
		this.key = key;
	}



}
