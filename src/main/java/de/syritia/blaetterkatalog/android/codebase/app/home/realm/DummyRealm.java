package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import io.realm.RealmObject;
import io.realm.h;
import io.realm.internal.RealmObjectProxy;

/**
 * Model with a single String field, key; a() and a(String) read and write it directly.
 */
public class DummyRealm extends RealmObject implements h {
	private String key;

	public DummyRealm() {
		if (this instanceof RealmObjectProxy) {
			((RealmObjectProxy) this).i_();
		}
	}

	@Override
	public String a() {
		return this.key;
	}

	@Override
	public void a(final String key) {
		this.key = key;
	}



}
