/*
 * Holds one Realm for a group of repository calls. With autoCommit false, a write transaction
 * begins in the constructor; onStart commits it and onStop cancels it. Either call closes the
 * Realm, so only one of them should run, and getRealm is unusable afterwards.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;

import io.realm.Realm;

public class RealmTransaction implements LifecycleCallback {

	private final Realm realm;
	private final Boolean autoCommit;

	public RealmTransaction(final Realm realm, final Boolean autoCommit) {
		this.realm = realm;
		this.autoCommit = autoCommit;
		if (!autoCommit) {
			begin();
		}
	}

	private void begin() {
		this.realm.beginTransaction();
	}

	@Override
	public void onStart() {
		if (!this.autoCommit) {
			this.realm.commitTransaction();
		}
		this.realm.close();
	}

	@Override
	public void onStop() {
		if (!this.autoCommit) {
			this.realm.cancelTransaction();
		}
		this.realm.close();
	}

	public Realm getRealm() {
		return this.realm;
	}
}
