/*
 * Implements CoverRequestCache on the default Realm. Each method opens the instance, runs one
 * query or transaction, and closes the instance in finally. Failures are logged and swallowed:
 * saveRequest returns false, findRequest returns null, and clearAll and removeRequest just return.
 * Only requests with a non-blank Last-Modified or eTag are saved. The transactions are static
 * nested classes that carry their inputs as fields.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.service;

import io.realm.Realm;

public final class RealmCoverRequestStore implements CoverRequestCache {

	@Override
	public boolean saveRequest(CoverRequest coverRequest) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(coverRequest, "coverRequest");
		// Example: lastModified "  " with a null etag fails isValid, so the request is logged and
		// never written.
		if (!isValid(coverRequest)) {
			timber.log.Timber.w(coverRequest + " is not valid for caching");
			return false;
		}
		// The plain CoverRequest is copied into an unmanaged Realm object that the transaction can
		// insert.
		RealmCoverRequest realmRequest = new RealmCoverRequest(
				coverRequest.getRequestId(),
				coverRequest.getLastModified(),
				coverRequest.getEtag());

		Realm realm = Realm.getDefaultInstance();
		try {
			// insertOrUpdate overwrites the row whose primary key matches, so saving the same id
			// again replaces its validators.
			realm.executeTransaction(new SaveRequest(realmRequest));
		} catch (Exception exception) {
			timber.log.Timber.e("Unable to persist cover-request to store: %s", exception.getMessage());
			// false means a valid request that could not be written, as opposed to the earlier
			// false for one that is not cacheable.
			return false;
		} finally {
			if(realm != null) {
				realm.close();
			}
		}
		return true;
	}

	@Override
	public CoverRequest findRequest(String requestId) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(requestId, "requestId");
		CoverRequest coverRequest = null;
		Realm realm = Realm.getDefaultInstance();
		try {
			// findFirst returns null when no row has this id.
			RealmCoverRequest realmRequest = (RealmCoverRequest) realm.where(RealmCoverRequest.class)
					.equalTo("requestId", requestId)
					.findFirst();
			if (realmRequest != null) {
				// Values are copied into a plain CoverRequest before the finally block closes the
				// Realm. A managed Realm object cannot be read after its instance is closed.
				coverRequest = new CoverRequest(
						realmRequest.getRequestId(),
						realmRequest.getLastModified(),
						realmRequest.getEtag());
			} else {
				timber.log.Timber.d("No cached request found for id: '%s'.", requestId);
			}
		} catch (Exception exception) {
			timber.log.Timber.e("Error requesting cover-request from store: '%s'.", exception.getMessage());
		} finally {
			if(realm != null) {
				realm.close();
			}
		}
		return coverRequest;
	}

	@Override
	public void clearAll() {
		Realm realm = Realm.getDefaultInstance();
		try {
			// Deletes every RealmCoverRequest row in a single transaction.
			realm.executeTransaction(ClearAll.INSTANCE);
		} catch (Exception exception) {
			timber.log.Timber.e(exception, "Unable to clearAll RealmCoverImageStore-Entries.");
		} finally {
			realm.close();
		}
	}

	@Override
	public void removeRequest(String requestId) {
		kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(requestId, "requestId");
		Realm realm = Realm.getDefaultInstance();
		try {
			// Removing an id that is not stored is a no-op, not an error.
			realm.executeTransaction(new RemoveRequest(requestId));
		} catch (Exception exception) {
			timber.log.Timber.w("Unable to remove a specific entry from request-cache: '%s'.", exception.getMessage());
		} finally {
			realm.close();
		}
	}

	// A request is cacheable if it carries a non-blank Last-Modified or eTag value.
	private boolean isValid(CoverRequest coverRequest) {
		return coverRequest != null &&
		       ((coverRequest.getLastModified() != null && !kotlin.text.StringsKt.isBlank(coverRequest.getLastModified())) ||
		        (coverRequest.getEtag() != null && !kotlin.text.StringsKt.isBlank(coverRequest.getEtag())));
	}

	private  static final class ClearAll implements Realm.Transaction {

		/**
		 * The transaction holds no state, so one shared instance serves every clearAll call.
		 */
		static final ClearAll INSTANCE = new ClearAll();

		@Override
		public final void execute(Realm realm) {
			realm.delete(RealmCoverRequest.class);
		}
	}

	private  static final class RemoveRequest implements Realm.Transaction {

		RemoveRequest(String requestId) {
			super();
			this.requestId = requestId;
		}

		final String requestId;

		@Override
		public final void execute(Realm realm) {
			RealmCoverRequest realmRequest = (RealmCoverRequest) realm.where(RealmCoverRequest.class)
					.equalTo("requestId", requestId)
					.findFirst();
			if (realmRequest != null) {
				realmRequest.deleteFromRealm();
			}

		}
	}

	private  static final class SaveRequest implements Realm.Transaction {

		SaveRequest(RealmCoverRequest realmRequest) {
			super();
			this.realmRequest = realmRequest;
		}

		final RealmCoverRequest realmRequest;

		@Override
		public final void execute(Realm realm) {
			realm.insertOrUpdate(realmRequest);
		}
	}
}
