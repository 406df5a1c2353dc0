/*
 * Base repository that maps domain entities T to Realm objects R through the subclass methods
 * toRealm and fromRealm, and runs list, save and delete against Realm. Each operation takes an
 * optional LifecycleCallback. With null, it opens the default Realm, wraps writes in its own
 * transaction, then commits and closes. With a RealmTransaction from newTransaction, it reuses
 * that Realm and leaves commit and close to the callback. Query helpers return RealmOperation
 * clauses, which listFiltered applies in order to one query.
 */
package de.syritia.blaetterkatalog.android.codebase.app.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.QueryBuilder;
import de.syritia.blaetterkatalog.android.codebase.app.QueryClause;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;

public abstract class RealmRepository<T, R extends RealmObject> implements QueryBuilder<T> {

	/**
	 * Works only for callbacks created by newTransaction; any other LifecycleCallback type throws
	 * ClassCastException.
	 */
	protected Realm sessionRealm(final LifecycleCallback sharedRealmCallback) {
		return ((RealmTransaction) sharedRealmCallback).getRealm();
	}

	protected List<T> toEntities(final List<R> realmEntities) {
		final List<T> entities = new ArrayList<>();
		// Null or empty input gives an empty list, never null.
		if (realmEntities != null && realmEntities.size() > 0) {
			for (final R realmEntity : realmEntities) {
				entities.add(fromRealm(realmEntity));
			}
		}
		return entities;
	}

	protected Realm openRealm() {
		return Realm.getDefaultInstance();
	}

	protected abstract R toRealm(T entity);

	protected abstract T fromRealm(R realmEntity);

	@Override
	public List<T> list(final LifecycleCallback sharedRealmCallback) {
		return listFiltered(sharedRealmCallback);
	}

	@Override
	public List<T> listFiltered(final LifecycleCallback sharedRealmCallback,
								final QueryClause... whereClauses) {
		List<T> realmEntities;
		final Realm realm = beginRead(sharedRealmCallback);
		final RealmQuery<R> request = realm.where(realmClass());
		applyClauses(request, whereClauses);
		// Results are converted to entities before closeSession, because Realm objects from a
		// closed Realm can no longer be read.
		realmEntities = toEntities(request.findAll());
		closeSession(sharedRealmCallback, realm);
		return realmEntities;
	}

	private void applyClauses(final RealmQuery<R> request, final QueryClause[] whereClauses) {
		// Clauses chain onto the same query one after another, and Realm combines consecutive
		// conditions with AND.
		for (final QueryClause filter : whereClauses) {
			filter.apply(request);
		}
	}

	@Override
	public LifecycleCallback newTransaction() {
		return newTransaction(true);
	}

	@Override
	public LifecycleCallback newTransaction(final Boolean autoCommit) {
		return new RealmTransaction(openRealm(), autoCommit);
	}

	public RealmOperation newSetStringField(final String name, final String value) {
		return new SetStringField(name, value);
	}

	public RealmOperation newSetBooleanField(final String name, final Boolean value) {
		return new SetBooleanField(name, value);
	}

	@Override
	public QueryClause like(final String name, final String value) {
		return newSetStringField(name, value);
	}

	@Override
	public QueryClause equalToFlag(final String name, final Boolean value) {
		return newSetBooleanField(name, value);
	}

	@Override
	public QueryClause and(final QueryClause... queries) {
		// Every clause must be a RealmOperation, or the cast throws ClassCastException; the
		// resulting CompositeOperation joins them with or().
		final List<RealmOperation> operations = new ArrayList<>(queries.length);
		for (final QueryClause clause : queries) {
			operations.add((RealmOperation) clause);
		}
		return new CompositeOperation(operations);
	}

	@Override
	public QueryClause equalTo(final String name) {
		// Matches records whose named field is non-empty, with no value compared.
		return new SetNonEmptyString(name);
	}

	@Override
	public T save(final T entity,
				   final LifecycleCallback sharedRealmCallback) {
		final Realm realm = beginWrite(sharedRealmCallback);
		try {
			final R realmEntity = toRealm(entity);
			realm.insertOrUpdate(realmEntity);
			return fromRealm(realmEntity);
		} catch (final IllegalArgumentException e) {
			Logger.error(e, "Could not persist entity %s", entity);
			return null;
		} finally {
			endSession(sharedRealmCallback, realm);
		}
	}

	@Override
	public void delete(final T recent,
					  final LifecycleCallback sharedRealmCallback) {
		final Realm realm = beginWrite(sharedRealmCallback);
		// copyToRealmOrUpdate returns the managed copy, and that copy is what gets deleted.
		realm.copyToRealmOrUpdate(toRealm(recent)).deleteFromRealm();
		endSession(sharedRealmCallback, realm);
	}

	protected void endSession(final LifecycleCallback sharedRealmCallback, final Realm realm) {
		// Only a Realm this repository opened itself is committed and closed here; a shared one
		// stays open for its callback.
		if (sharedRealmCallback == null) {
			realm.commitTransaction();
			realm.close();
		}
	}

	protected void closeSession(final LifecycleCallback sharedRealmCallback,
							  final Realm realm) {
		if (sharedRealmCallback == null) {
			realm.close();
		}
	}

	protected Realm beginRead(final LifecycleCallback sharedRealmCallback) {
		return sharedRealmCallback == null ? openRealm() : sessionRealm(sharedRealmCallback);
	}

	protected Realm beginWrite(final LifecycleCallback sharedRealmCallback) {
		if (sharedRealmCallback == null) {
			final Realm realm = openRealm();
			realm.beginTransaction();
			return realm;
		} else {
			return sessionRealm(sharedRealmCallback);
		}
	}

	protected abstract Class<R> realmClass();
}
